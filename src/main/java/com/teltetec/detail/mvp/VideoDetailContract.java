package com.teltetec.detail.mvp;

import android.content.Context;

import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.news.list.adapter.viewholder.layoutmanager.AdLinearLayoutManager;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.share.api.NewsShareMedia;

import java.util.List;

/**
 * The native video page: the video's detail and the recommended videos below it, page by page.
 */
public interface VideoDetailContract {

    interface IVideoDetailView {

        void onFetchRecommendError(String errorMsg);

        /**
         * The video's model from the detail endpoint (null when it has none) and the first page of
         * recommendations.
         */
        void onFetchRecommendSuccess(INewsItemModel obtainModel, List<INewsItemModel> recommendNewsList,
                                     int visibleChangeState);

        /** A later page of recommendations, to be added below the ones shown. */
        void onFetchMoreRecommendSuccess(List<INewsItemModel> recommendNewsList);

        void onFetchNextPage(boolean hasNextPage);

        /** A request is still running, so this one was not sent. */
        void onFetchLock();
    }

    interface Presenter {

        void setChannelType(String channelType);

        void setMediaId(String mediaId);

        /** The video's detail and the first page of its recommendations. */
        void fetchVideoDetail(Context context, String newsId);

        /** The next page of recommendations for the video. */
        void fetchMoreRecommend(String newsId);

        void handlerItemExposure(AdLinearLayoutManager layoutManager, BaseAdapter<INewsItemModel> adapter,
                                 INewsItemModel currentModel);

        void reportShare(NewsShareMedia media, INewsItemModel model);

        void reportPraise(INewsItemModel model);

        void reportDislike(String reason, INewsItemModel model);

        void reportRecommendNewsListClick(INewsItemModel itemModel, int position, INewsItemModel fromModel);

        void reportRecommendNewsListComplete(INewsItemModel model, INewsItemModel fromModel, long stayTime,
                                             long playTime, int position, int pageFrom);

        void reportListReadComplete(INewsItemModel model, INewsItemModel initialModel, long stayTime,
                                    long playTime, int position, int pageFrom);
    }
}
