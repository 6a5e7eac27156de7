/*
 * Loads pages of related videos with one paging cursor and one loading flag. The cursor is the
 * page number plus the two server tokens, and the flag is shared by the first load and the later
 * ones, so only one request runs at a time and each reply moves the same cursor on.
 * fetchVideoDetail starts the cursor over and joins the detail request to the first page.
 * fetchMoreRecommend asks for the next page with the cursor the last reply left. setMediaId and
 * setChannelType belong before any fetch, since page requests and reports read them when called.
 */
package com.teltetec.detail.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.alneria.http.BaseResponse;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.news.detailpage.api.NewsDetailService;
import com.teltetec.news.list.adapter.viewholder.layoutmanager.AdLinearLayoutManager;
import com.teltetec.news.list.api.VideoFeedService;
import com.teltetec.news.list.bean.news.NewsBean;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.bean.news.NewsNormalModel;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.share.api.NewsShareMedia;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The native video page's data: the video's detail (/front/news/detail) together with the first
 * page of related videos (getFlowRecomVideo), and later pages of them; reports of the page's
 * exposures, clicks, likes, shares, dislikes and read time.
 */
public class VideoDetailPresenter implements VideoDetailContract.Presenter {

    /** Page type of the reports this page sends. */
    private static final int PAGE_FROM_VIDEO_DETAIL = 4;

    private final VideoDetailContract.IVideoDetailView view;
    private String channelType;
    private String mediaId;
    /**
     * The page the next recommendation request asks for; starts at 1 and moves on only after a
     * page that brought items.
     */
    private int pageNo = 1;
    /**
     * passBack and callbackPara are the tokens the server sent with the latest page, sent back
     * with the next request; empty before the first reply.
     */
    private String passBack = "";
    private String callbackPara = "";
    /**
     * True from sending a request until its reply or failure; while set, every further fetch is
     * refused through onFetchLock.
     */
    private boolean loading;

    public VideoDetailPresenter(VideoDetailContract.IVideoDetailView view) {
        this.view = view;
    }

    @Override
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    @Override
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public void fetchVideoDetail(Context context, String newsId) {
        // Refused while any request runs, so the cursor is never reset under a page reply that is
        // still on its way.
        if (loading) {
            view.onFetchLock();
            return;
        }
        loading = true;
        pageNo = 1;
        passBack = "";
        callbackPara = "";
        // The detail may be unknown to the server (a feed-only video): then the page keeps the
        // model it was opened with, and only the recommendations are shown.
        Observable<NewsListDataModel[]> detail = NewsApiCreator.getInstance().create(NewsDetailService.class)
                .fetchNewsDetail(NewsRequestParams.buildNewsSceneParams(newsId, "video"))
                .map(response -> new NewsListDataModel[]{response.isSuccess() ? response.data : null})
                .onErrorReturnItem(new NewsListDataModel[1]);
        // The detail travels in a one-element array because RxJava streams cannot carry null, and
        // a failed detail becomes an empty array; so only a failing recommendation request makes
        // the joined request fail and reach onFailure.
        Observable.zip(detail, fetchPage(newsId), (model, page) -> new Object[]{model[0], page})
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<Object[]>() {
                    @Override
                    protected void onSuccess(Object[] response) {
                        loading = false;
                        // Index 0 holds the detail model, possibly null, and index 1 the first
                        // page; takePage stores that page's tokens and moves pageNo to 2 when it
                        // has items.
                        List<INewsItemModel> list = takePage((NewsBean) response[1]);
                        view.onFetchRecommendSuccess((INewsItemModel) response[0], list, 0);
                        view.onFetchNextPage(!list.isEmpty());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        loading = false;
                        view.onFetchRecommendError(e != null ? e.getMessage() : null);
                    }
                });
    }

    @Override
    public void fetchMoreRecommend(String newsId) {
        if (loading) {
            view.onFetchLock();
            return;
        }
        loading = true;
        // Uses the cursor the previous reply left; e.g. after a first page of 10 items this asks
        // for page 2 with the tokens that page brought.
        fetchPage(newsId)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<NewsBean>() {
                    @Override
                    protected void onSuccess(NewsBean response) {
                        loading = false;
                        List<INewsItemModel> list = takePage(response);
                        // An empty page adds nothing to the list, and onFetchNextPage(false) ends
                        // the paging.
                        if (!list.isEmpty()) {
                            view.onFetchMoreRecommendSuccess(list);
                        }
                        view.onFetchNextPage(!list.isEmpty());
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        loading = false;
                        // A failed page leaves the cursor untouched and reports more pages, so the
                        // next load asks for the same page again.
                        view.onFetchNextPage(true);
                    }
                });
    }

    private Observable<NewsBean> fetchPage(String newsId) {
        // The parameters are built now from mediaId and the current cursor, so later changes to
        // them do not alter this request.
        return NewsApiCreator.getInstance().create(VideoFeedService.class)
                .fetchVideoRelatedRecommendation(NewsRequestParams.buildVideoPageParams(mediaId, newsId, pageNo,
                        passBack, callbackPara));
    }

    /** The items of a recommendation page; a non-empty page moves the page number on. */
    private List<INewsItemModel> takePage(NewsBean response) {
        List<INewsItemModel> list = new ArrayList<>();
        if (response != null && response.newsDataModel != null && response.newsDataModel.newsNormalModel != null) {
            NewsNormalModel normalModel = response.newsDataModel.newsNormalModel;
            // A reply without a token keeps the one from an earlier page instead of clearing it.
            if (!TextUtils.isEmpty(normalModel.passBack)) {
                passBack = normalModel.passBack;
            }
            if (!TextUtils.isEmpty(normalModel.callbackPara)) {
                callbackPara = normalModel.callbackPara;
            }
            if (normalModel.newsListDataModels != null) {
                list.addAll(normalModel.newsListDataModels);
            }
        }
        // Only a page with items advances; e.g. pageNo 3 and 8 items gives 4, while an empty page
        // or one with null parts leaves 3.
        if (!list.isEmpty()) {
            pageNo++;
        }
        return list;
    }

    @Override
    public void handlerItemExposure(AdLinearLayoutManager layoutManager, BaseAdapter<INewsItemModel> adapter,
                                    INewsItemModel currentModel) {
        if (layoutManager == null || adapter == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Adapter positions below the header count are headers and are skipped; a position maps to
        // data index position minus header count, e.g. one header and visible positions 0..3 check
        // data items 0..2.
        for (int index = Math.max(first, adapter.getHeaderCount()); index <= last; index++) {
            INewsItemModel model = adapter.getItem(index - adapter.getHeaderCount());
            // The per-item report flag lets each item's exposure go out at most once, however
            // often this runs while scrolling.
            if (model == null || model.iIsReport()) {
                continue;
            }
            // An item counts as seen only when at least half of its view is visible.
            if (NewsReportUtils.getVisiblePercent(layoutManager.findViewByPosition(index)) >= 50) {
                // The counter is a static field of NewsReportUtils, so each reported item gets the
                // next number in one sequence shared with its other callers.
                NewsReportUtils.globalPosition++;
                model.iSetGlobalPosition(NewsReportUtils.globalPosition);
                NewsReportUtils.reportNewsExposure(mediaId, model, pageNo, index, channelType, PAGE_FROM_VIDEO_DETAIL);
                model.iSetIsReport(true);
            }
        }
    }

    @Override
    public void reportShare(NewsShareMedia media, INewsItemModel model) {
        NewsAnalytics.onEvent("video_detail_share_click", media == null ? "" : media.name());
    }

    @Override
    public void reportPraise(INewsItemModel model) {
        NewsReportUtils.reportPraise(mediaId, model, "praise");
    }

    @Override
    public void reportDislike(String reason, INewsItemModel model) {
        NewsReportUtils.reportDislike(mediaId, model, reason, "dislike");
    }

    @Override
    public void reportRecommendNewsListClick(INewsItemModel itemModel, int position, INewsItemModel fromModel) {
        NewsReportUtils.reportNewsClick(mediaId, itemModel, pageNo, position, channelType, PAGE_FROM_VIDEO_DETAIL);
    }

    @Override
    public void reportRecommendNewsListComplete(INewsItemModel model, INewsItemModel fromModel, long stayTime,
                                                long playTime, int position, int pageFrom) {
        reportReadTime(model, stayTime, playTime);
    }

    @Override
    public void reportListReadComplete(INewsItemModel model, INewsItemModel initialModel, long stayTime,
                                       long playTime, int position, int pageFrom) {
        reportReadTime(model, stayTime, playTime);
    }

    private void reportReadTime(INewsItemModel model, long stayTime, long playTime) {
        // Read time goes out only for a model with a positive stay time; playTime is passed on as
        // given, zero included.
        if (model == null || stayTime <= 0) {
            return;
        }
        NewsReportUtils.reportStayTime(channelType, String.valueOf(stayTime), "video_detail");
        NewsAnalytics.onEvent("video_detail_play_time", String.valueOf(playTime));
    }
}
