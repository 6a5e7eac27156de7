/*
 * Binds the operation entry module: a grid of entries taken from the item's operate gate info,
 * with the column count, margins and divider set from that data. bindData first drops entries that
 * lack a title or URL. It creates the OperateGateAdapter and its click listener only once, then on
 * each bind sets a new GridLayoutManager and refills the adapter. Taps on internal-link entries
 * post a NewsDetailBean on the event bus; other taps go to the inherited listener.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alneria.util.ClickGuard;
import com.alneria.util.EventBusHelper;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.alneria.util.ResourceUtils;
import com.teltetec.detail.bean.NewsDetailBean;
import com.teltetec.news.list.adapter.OperateGateAdapter;
import com.teltetec.news.list.adapter.viewholder.callback.OnNewsListListener;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.bean.news.NewsOperateGateInfoModel;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营入口模块
 *
 */
public class OperateGateViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private RecyclerView recyclerView;
    private RelativeLayout operateLayout;
    private OperateGateAdapter operateAdapter;

    /**
     * Number of columns used when the data gives a line count below 1.
     */
    private static final int DEFAULT_LINE_NUM = 4;
    private static final int ONE_LINE = 1;
    /**
     * The iGetOperateType value for entries that this holder handles itself instead of forwarding.
     */
    private static final int TYPE_DETAIL_LINK = 2;          //内链

    public OperateGateViewHolder(View view) {
        super(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_operate);
        operateLayout = (RelativeLayout) view.findViewById(R.id.rel_operate);
        divider = view.findViewById(R.id.divider);
    }

    /**
     * Returns a new list holding, in their original order, only the entries that have both a
     * non-empty title and a non-empty URL. Each dropped entry logs a topentery_lack event naming
     * what was missing, with the title checked first. A null or empty input gives an empty list,
     * never null.
     */
    private List<INewsItemModel> filterValidItems(List<NewsListDataModel> list) {
        List<INewsItemModel> newList = new ArrayList<>();
        if(list==null || list.isEmpty()){
            return newList;
        }
        for(NewsListDataModel item: list ){
            if(TextUtils.isEmpty(item.iGetTitle())){
                NewsAnalytics.onEvent("topentery_lack", "name");
                continue;
            }
            if(TextUtils.isEmpty(item.iGetUrl())){
                NewsAnalytics.onEvent("topentery_lack", "url");
                continue;
            }
            newList.add(item);
        }
        return newList;
    }

    @Override
    public void bindData(INewsItemModel entity, int position) {
        // A null entity or missing gate info returns before anything is changed, so the views keep
        // the previous binding.
        if (entity == null) {
            return;
        }
        NewsOperateGateInfoModel newsOperateGateInfoModel = entity.iGetOperateGateInfo();
        if(newsOperateGateInfoModel == null){
            return;
        }
        List<INewsItemModel> items = filterValidItems(newsOperateGateInfoModel.operateGateList);
        // The adapter and its listener are set up only on the first bind. The listener reads each
        // tapped item from its arguments, so it stays valid for later binds.
        if (operateAdapter == null) {
            operateAdapter = new OperateGateAdapter();
            recyclerView.setAdapter(operateAdapter);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            operateAdapter.setListener(new OnNewsListListener<INewsItemModel>() {
                @Override
                public void onJokeLikeClick(INewsItemModel entity, int position, boolean isLike) {
                    // do nothing
                }

                @Override
                public void onJokeUnLikeClick(INewsItemModel entity, int position, boolean isUnLike) {
                    // do nothing
                }

                @Override
                public void onItemClick(View view, INewsItemModel item, int position) {
                    // Internal-link entries post a NewsDetailBean for their URL and skip both the
                    // holder listener and the click analytics. ClickGuard drops rapid repeat taps
                    // on this path only.
                    if (TYPE_DETAIL_LINK == item.iGetOperateType()) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        NewsDetailBean detailBean = new NewsDetailBean(item.iGetUrl());
                        EventBusHelper.postEvent(detailBean);
                    } else {
                        if (listener != null) {
                            listener.onItemClick(view, item, position);
                        }
                        if(item!=null && !TextUtils.isEmpty(item.iGetTitle())){
                            NewsAnalytics.onEvent("topentery_click", item.iGetTitle());
                        }
                    }
                }

                @Override
                public void onItemHorizontalClick(View view, INewsItemModel entity, int position) {
                    //do nothing
                }

                @Override
                public void onExposureView(LinearLayoutManager manager, List<INewsItemModel> items) {
                    // do nothing
                }

                @Override
                public void onShareClick(View view, INewsItemModel entity, int position, Drawable iconDrawable) {
                    // do nothing
                }

                @Override
                public void onUnLikeClick(View view, INewsItemModel entity, int position) {
                    // do nothing
                }

                @Override
                public void onModuleMoreClick(View view, INewsItemModel entity, int position) {
                    // do nothing
                }
            });
        }
        // lineNum becomes the grid's span count, that is, the number of columns.
        int lineNum = newsOperateGateInfoModel.lineNum;
        if (lineNum < 1) {
            lineNum = DEFAULT_LINE_NUM;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),
                lineNum, GridLayoutManager.VERTICAL, false));

        if (items != null) {
            int count = items.size();
            // An empty result clears the adapter and hides the divider, rather than keeping the
            // entries from a previous bind.
            if (count > 0) {
                operateAdapter.replaceData(items);
                divider.setVisibility(View.VISIBLE);
            } else {
                operateAdapter.replaceData(new ArrayList<INewsItemModel>());
                divider.setVisibility(View.GONE);
            }

            // Ceiling division gives the number of rows needed. For example, 5 entries in 4
            // columns give (5 + 3) / 4 = 2 rows, 4 entries give 1 row, and 0 entries give 0 rows.
            int rows = (count + lineNum - 1) / lineNum;

            // Only a grid of two or more rows gets the 5dp top and bottom margins, written into
            // the existing layout params. A single row or an empty grid gets zero margins.
            if (count > 0 && rows > ONE_LINE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView
                        .getLayoutParams();
                params.topMargin = ResourceUtils.getDimen(R.dimen.news2345_dimen_5dp);
                params.bottomMargin = ResourceUtils.getDimen(R.dimen.news2345_dimen_5dp);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView
                        .getLayoutParams();
                params.topMargin = 0;
                params.bottomMargin = 0;
            }
        } else {
            operateAdapter.replaceData(new ArrayList<INewsItemModel>());
            divider.setVisibility(View.GONE);
        }
    }
}
