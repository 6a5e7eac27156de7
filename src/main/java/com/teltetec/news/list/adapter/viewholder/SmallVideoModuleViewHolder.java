/*
 * Shows a titled horizontal strip of small-video items inside the vertical feed. bindData appends
 * a shared load-more model to the item's child list, adds the spacing decoration once and calls
 * setupList. setupList fills a reused NewsListAdapter, installs a new horizontal layout manager
 * with any saved scroll state and reports exposure on setup and on every scroll. saveScrollState
 * stores a layout state under the adapter data's string form, and setupList looks it up under the
 * same kind of key, so a strip bound again with equal content returns to its earlier offset.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.viewholder.model.FixInsertSmallVideoLoadMoreModel;
import com.teltetec.news.list.decoration.HorizontalSpacesItemDecoration;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 小视频模块展示的ViewHolder
 */
public class SmallVideoModuleViewHolder extends AbstractNewsViewHolder<INewsItemModel> {
    private ViewGroup rootView;
    /**
     * 标题布局
     */
    private RelativeLayout titleLayout;
    /**
     * 列表区域
     */
    private RecyclerView recyclerView;
    /**
     * 标题
     */
    private TextView titleTv;
    private View bottomView;
    private View dividerView;
    private View leftBlankView;
    private NewsListAdapter adapter;
    private HorizontalSpacesItemDecoration spacesDecoration;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Keyed by a list's toString output, so a saved state is found again only when the rebuilt
     * list prints identically.
     */
    private Map<String, Parcelable> scrollStates = new HashMap<>();
    /**
     * One instance per holder, shared across binds; its channel type is overwritten on each bind.
     */
    private FixInsertSmallVideoLoadMoreModel loadMoreModel = new FixInsertSmallVideoLoadMoreModel();

    public SmallVideoModuleViewHolder(View itemView) {
        super(itemView);
        rootView = (ViewGroup) itemView.findViewById(R.id.root_view);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_news_module);
        titleTv = (TextView) itemView.findViewById(R.id.tv_module_title);
        bottomView = itemView.findViewById(R.id.view_bottom);
        dividerView = itemView.findViewById(R.id.divider);
        // divider is a field of the superclass, not declared here; this holder points it at the
        // gap view.
        divider = itemView.findViewById(R.id.divider_gap);
        styleTitle(titleTv);
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_title_layout);
        leftBlankView = itemView.findViewById(R.id.v_left_blank);
    }

    /**
     * Returns early on a null or empty list, leaving the previous adapter data and listeners in
     * place.
     */
    private void setupList(final List<INewsItemModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The adapter is created once and refilled on later binds rather than replaced.
        if (adapter == null) {
            adapter = new NewsListAdapter();
        }
        adapter.replaceData(list);
        if (listener != null) {
            adapter.setListener(listener);
        }
        recyclerView.setAdapter(adapter);
        // A fresh layout manager per bind, so a scroll position restores only from scrollStates,
        // never from the previous manager.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The lookup uses the list as passed, which already ends with the load-more model appended
        // in bindData.
        Parcelable parcelable = scrollStates.get(list.toString());
        if (parcelable != null) {
            layoutManager.onRestoreInstanceState(parcelable);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Drops the previous bind's listener; without this, every rebind would add another and
        // exposure would be reported several times per scroll.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listener != null) {
                    // The listener closes over this bind's layout manager and list, which is why
                    // it is rebuilt each time.
                    listener.onExposureView(layoutManager, list);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Reports exposure once right away, since items visible on setup trigger no scroll
        // callback.
        if (null != listener) {
            listener.onExposureView(layoutManager, list);
        }
    }

    /**
     * Returns null only when the recycler view was not found in the layout.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        if (recyclerView != null) {
            return recyclerView.getLayoutManager();
        }
        return null;
    }

    @Override
    public void bindData(INewsItemModel item, int position) {
        if (item == null) {
            return;
        }
        // Falls back to the default small-video string when the module has no title.
        if (!TextUtils.isEmpty(item.iGetModuleTitle())) {
            titleTv.setText(item.iGetModuleTitle());
        } else {
            titleTv.setText(ResourceUtils.getString(R.string.news2345_small_video));
        }
        List<INewsItemModel> childList = item.iGetModuleList();
        // A null child list skips all list setup, leaving the previous strip visible.
        if (childList != null) {
            // Guards against appending again when the same list is bound again. This changes the
            // item's own list, and toChannelType is updated on every bind.
            loadMoreModel.setToChannelType(item.getToChannelType());
            if (!childList.contains(loadMoreModel)) {
                childList.add(loadMoreModel);
            }
            // Added only once, because item decorations accumulate and a second add would double
            // the 3dp spacing.
            if (spacesDecoration == null) {
                spacesDecoration = new HorizontalSpacesItemDecoration(ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_3dp), 0, 0);
                spacesDecoration.setDividerColor(ResourceUtils.getColor(R.color.news2345_B010));
                recyclerView.addItemDecoration(spacesDecoration);
            }
            setupList(childList);
        }
    }

    /**
     * Does nothing until an adapter exists with a non-empty data list; a later save with the same
     * key replaces the earlier state.
     */
    public void saveScrollState(Parcelable scrollState) {
        if (adapter != null) {
            List dataList = adapter.getDataList();
            if (dataList != null && !dataList.isEmpty()) {
                scrollStates.put(dataList.toString(), scrollState);
            }
        }
    }
}
