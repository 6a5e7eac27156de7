/*
 * Pairs a view and a presenter for a video feed that loads two kinds of recommendations. One is
 * real-time recommendations based on the current item, and the other is related recommendations
 * looked up by a news id. Each kind has its own success and error callbacks on the view, and the
 * presenter also tracks an index and reports exposure.
 */
package com.teltetec.news.list.contact;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.beltemex.report.IReport;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.mvp.IPresenter;
import com.teltetec.news.list.mvp.IView;

import java.util.List;

public interface VideoFeedContract {

    interface View extends IView<Presenter> {

        void fetchRealTimeRecommendationError(String message);

        /**
         * Unlike the related-recommendation callback, this one also passes a channel string along
         * with the list.
         */
        void onFetchRealTimeRecommendationList(List<INewsItemModel> listData,String channel);

        void onFetchRelatedRecommendationList(List<INewsItemModel> adapterList);

        void fetchRelatedRecommendationError(String message);

    }

    interface Presenter extends IPresenter<View>, IReport {

        void updateIndex(int index);

        void fetchRealTimeRecommendation(INewsItemModel current);

        void fetchRelatedRecommendationList(String newsId);

        /**
         * 触发上报曝光，取出来不需要上报曝光的数据
         * 然后再把传进来的数据进行赋值
         * @param linearLayoutManager
         * @param mAdapter
         * @param itemModel
         */
        void exposureItemModels(final LinearLayoutManager linearLayoutManager,
                                final BaseAdapter<INewsItemModel> mAdapter, INewsItemModel itemModel);

    }
}
