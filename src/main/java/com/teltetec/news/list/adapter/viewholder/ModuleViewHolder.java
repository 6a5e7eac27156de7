/*
 * Binds a module card: a header with a mark image, a title and an optional "more" link, above a
 * nested RecyclerView that shows the module's child items. bindData fills the header first. It
 * then sends the child list to bindHorizontalList when the module style is horizontal and every
 * child has one of the two mini styles, and to bindVerticalList otherwise. The adapters, the
 * spacing decoration and the exposure scroll listener are kept in fields and reused on later binds
 * of the same recycled holder. The inherited listener receives clicks and exposure reports from
 * both paths.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.adapter.ModelNewsHorizontalAdapter;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.viewholder.callback.OnNewsListListener;
import com.teltetec.news.list.decoration.HorizontalSpacesItemDecoration;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

/**
 * 分栏模块
 */
public class ModuleViewHolder extends AbstractNewsViewHolder<INewsItemModel> {
    private LinearLayout rootView;
    private View topView;
    private View bottomDivide;
    private View bottomReplaceLine;
    private View diliverRoot;
    private ImageView moduleMarkImg;
    private TextView moduleTitle;
    private TextView moreView;
    private View divider4;
    private View titleLayout;
    private RecyclerView recyclerView;
    private NewsListAdapter listAdapter;
    private ModelNewsHorizontalAdapter horizontalAdapter;
    private HorizontalSpacesItemDecoration spacesDecoration;
    /**
     * Scroll listener that reports horizontal exposure; it is kept in a field so that a rebind can
     * detach the previous one before attaching its own.
     */
    private RecyclerView.OnScrollListener exposureScrollListener;

    public ModuleViewHolder(View view) {
        super(view);
        rootView = (LinearLayout) view.findViewById(R.id.root_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_news_module);
        topView = view.findViewById(R.id.view_top);
        divider = view.findViewById(R.id.view_bottom);
        bottomReplaceLine = view.findViewById(R.id.view_bottom_replace_line);
        divider4 = view.findViewById(R.id.diliver);
        moduleMarkImg = (ImageView) view.findViewById(R.id.tv_module_mark_img);
        moduleTitle = (TextView) view.findViewById(R.id.tv_module_title);
        moreView = (TextView) view.findViewById(R.id.tv_module_more);
        styleTitle(moduleTitle);
        titleLayout = view.findViewById(R.id.rl_title_layout);
        diliverRoot = view.findViewById(R.id.diliver_root);

        bottomDivide = view.findViewById(R.id.recycler_news_module_bottom_divide);
    }

    /**
     * Writes the height straight into the existing layout params of the more link, and only while
     * that link is visible. bindData sets the visibility before either bind method calls this, so
     * a hidden link keeps whatever height it already had.
     */
    private void setMoreHeight(int height) {
        if (moreView.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams params = moreView.getLayoutParams();
            params.height = height;
        }
    }

    /**
     * Shows the child items as a vertical list through a NewsListAdapter that is created on first
     * use and refilled with replaceData on each later bind. A null or empty list returns at once,
     * so neither the adapter nor the more click handler is rebound.
     */
    private void bindVerticalList(List<INewsItemModel> list, final INewsItemModel item, final int position) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (listAdapter == null) {
            listAdapter = new NewsListAdapter();
        }
        listAdapter.replaceData(list);
        if (listener != null) {
            listAdapter.setListener(listener);
        }
        recyclerView.setAdapter(listAdapter);
        // A fresh layout manager is set on each bind, because the same RecyclerView may have been
        // laid out horizontally for the previous module bound to this holder.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        // The click handler captures this bind's item and position, so it is replaced on every
        // bind; the analytics label tells the vertical and horizontal layouts apart.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsAnalytics.onEvent("groupnews_page_open", "vertical");
                if (ModuleViewHolder.this.listener != null) {
                    ModuleViewHolder.this.listener.onModuleMoreClick(moreView, item, position);
                }
            }
        });
        // The vertical layout gives the more link a 35dp height, while the horizontal one uses
        // 44dp.
        setMoreHeight(ResourceUtils.getDimen(R.dimen.news2345_dimen_35dp));
    }

    /**
     * True only when the list is non-empty and every entry has ITEM_STYLE_VIDEO_MINI or
     * ITEM_STYLE_MINI_PIC. For example, styles [mini video, mini pic] give true, but [mini video,
     * any other style] give false; a null or empty list also gives false and so goes to the
     * vertical layout.
     */
    private boolean isAllHorizontalStyle(List<INewsItemModel> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (INewsItemModel entity : list) {
            // 仅当全部条目为样式 9 或 3 时使用横向列表
            if (entity.iGetItemStyle() != INewsItemModel.ITEM_STYLE_VIDEO_MINI && entity.iGetItemStyle() != INewsItemModel.ITEM_STYLE_MINI_PIC) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the child items in a horizontal row through a ModelNewsHorizontalAdapter created on
     * first use. The adapter gets its own listener that relays to the holder's listener. Exposure
     * is reported once at bind time and again on every scroll.
     */
    private void bindHorizontalList(List<INewsItemModel> list, final INewsItemModel item, final int position) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (horizontalAdapter == null) {
            horizontalAdapter = new ModelNewsHorizontalAdapter();
        }
        horizontalAdapter.replaceItems(list);
        if (listener != null) {
            // The relay is set only when a holder listener exists at bind time, and each relay
            // method checks it again at click time. Joke and exposure callbacks coming from the
            // adapter are dropped.
            horizontalAdapter.setListener(new OnNewsListListener<INewsItemModel>() {
                @Override
                public void onJokeLikeClick(INewsItemModel entity, int position, boolean isLike) {
                }

                @Override
                public void onJokeUnLikeClick(INewsItemModel entity, int position, boolean isUnLike) {
                }

                @Override
                public void onItemClick(View view, INewsItemModel entity, int position) {
                    if (ModuleViewHolder.this.listener != null) {
                        ModuleViewHolder.this.listener.onItemHorizontalClick(view, entity, position);
                    }
                    horizontalAdapter.notifyItemChanged(position);
                }

                @Override
                public void onItemHorizontalClick(View view, INewsItemModel entity, int position) {
                }

                @Override
                public void onShareClick(View view, INewsItemModel entity, int position, Drawable iconDrawable) {
                    if (ModuleViewHolder.this.listener != null) {
                        ModuleViewHolder.this.listener.onShareClick(view, entity, position, iconDrawable);
                    }
                }

                @Override
                public void onUnLikeClick(View view, INewsItemModel entity, int position) {
                    if (ModuleViewHolder.this.listener != null) {
                        ModuleViewHolder.this.listener.onUnLikeClick(view, entity, position);
                    }
                }

                @Override
                public void onModuleMoreClick(View view, INewsItemModel entity, int position) {
                    if (ModuleViewHolder.this.listener != null) {
                        ModuleViewHolder.this.listener.onModuleMoreClick(view, entity, position);
                    }
                }

                @Override
                public void onExposureView(LinearLayoutManager manager, List<INewsItemModel> items) {

                }
            });
        }

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsAnalytics.onEvent("groupnews_page_open", "horizontal");
                if (ModuleViewHolder.this.listener != null) {
                    ModuleViewHolder.this.listener.onModuleMoreClick(moreView, item, position);
                }
            }
        });

        recyclerView.setAdapter(horizontalAdapter);
        final LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Removing the listener added by the previous bind keeps a single exposure listener on
        // this RecyclerView. Without this, each rebind would add one more listener, and the old
        // ones would keep reporting a stale manager and list.
        if (exposureScrollListener != null) {
            recyclerView.removeOnScrollListener(exposureScrollListener);
        }
        // Captures this bind's manager and list, so each scroll reports exposure against the items
        // currently laid out by this manager.
        exposureScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (ModuleViewHolder.this.listener != null) {
                    ModuleViewHolder.this.listener.onExposureView(manager, list);
                }
            }
        };
        recyclerView.addOnScrollListener(exposureScrollListener);
        // An initial report so that items visible before any scroll are counted too.
        if (listener != null) {
            listener.onExposureView(manager, list);
        }
        setMoreHeight(ResourceUtils.getDimen(R.dimen.news2345_dimen_44dp));
    }

    @Override
    public void bindData(INewsItemModel item, int position) {
        if (item == null) {
            return;
        }
        // The gap above the card is hidden only for the first position in the outer list.
        if (position == 0) {
            topView.setVisibility(View.GONE);
        } else {
            topView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(item.iGetModuleMarkImg())) {
            ImageLoader.loadWithResFallback(moduleMarkImg.getContext(), moduleMarkImg, item.iGetModuleMarkImg(), R.drawable.news2345_hot_information_icon);
        }
        if (!TextUtils.isEmpty(item.iGetModuleTitle())) {
            moduleTitle.setText(item.iGetModuleTitle());
        }
        if (!TextUtils.isEmpty(item.iGetModuleMoreTitle())) {
            moreView.setText(item.iGetModuleMoreTitle());
        }
        // The more link and divider4 are shown only when the module has a more URL; the more text
        // alone does not make the link visible.
        if (!TextUtils.isEmpty(item.iGetModuleMoreUrl())) {
            moreView.setVisibility(View.VISIBLE);
            divider4.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
        }

        List<INewsItemModel> list = item.iGetModuleList();
        if (item.iGetModulesStyle() == INewsItemModel.MODULE_STYLE_HORIZONTAL && isAllHorizontalStyle(list)) {
            // The spacing decoration is created and added only once, and later horizontal binds
            // reuse it, so it is never added twice.
            if (spacesDecoration == null) {
                spacesDecoration = new HorizontalSpacesItemDecoration(
                        ResourceUtils.getDimen(R.dimen.news2345_dimen_7dp),
                        ResourceUtils.getDimen(R.dimen.news2345_dimen_15dp),
                        ResourceUtils.getDimen(R.dimen.news2345_dimen_15dp));
                recyclerView.addItemDecoration(spacesDecoration);
                spacesDecoration.setDividerColor(ResourceUtils.getColor(R.color.news2345_B010));
            }
            bottomDivide.setVisibility(View.VISIBLE);
            bottomDivide.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
            bindHorizontalList(list, item, position);
            bottomReplaceLine.setVisibility(View.GONE);
        } else {
            // Removes the decoration when it is the only one attached and clears the field, so the
            // next horizontal bind creates and adds a new one.
            if (recyclerView.getItemDecorationCount() == 1 && spacesDecoration != null) {
                recyclerView.removeItemDecoration(spacesDecoration);
                spacesDecoration = null;
            }
            bottomDivide.setVisibility(View.GONE);
            bindVerticalList(list, item, position);
        }
    }
}
