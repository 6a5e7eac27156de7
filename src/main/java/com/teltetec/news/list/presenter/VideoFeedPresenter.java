/*
 * Keeps one list, adapterList, that mirrors what the view shows and is shared by two kinds of
 * request. fetchRelatedRecommendationList appends a page to the end and hands the whole list to
 * the view. fetchRealTimeRecommendation asks for videos that go with the one playing and, if the
 * view took them in, inserts them right after it. Both requests send and update the same passBack
 * and callbackPara through takeItems, so whichever response arrives last sets the values for the
 * next request of either kind. Only page loads are guarded by the loading flag, so real-time
 * requests may overlap.
 */
package com.teltetec.news.list.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.api.ReportService;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.news.list.api.VideoFeedService;
import com.teltetec.news.list.bean.news.NewsBean;
import com.teltetec.news.list.bean.news.NewsNormalModel;
import com.teltetec.news.list.contact.VideoFeedContract;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the vertical video feed: pages of related videos after the one it was opened from
 * (v2/apiNews/getFlowRecomVideo) and real-time recommendations for the video playing
 * (v2/apiNews/getNextRecomVideo), and reports the rows shown.
 */
public class VideoFeedPresenter implements VideoFeedContract.Presenter {

    /** The feed's page as a report source, as its item clicks give it. */
    private static final int PAGE_FROM_VIDEO_FEED = 9;

    private final String mediaId;
    private final String channelType;
    private VideoFeedContract.View view;
    /**
     * Advances only after a non-empty page. An empty page leaves it unchanged, so the next call
     * asks for the same page again.
     */
    private int pageNo = 1;
    /** How many real-time recommendations the list has taken in so far. */
    private int showIndex;
    private String passBack = "";
    private String callbackPara = "";
    private boolean loading;
    /** The feed's list as the view shows it: the pages so far, with the recommendations it took in. */
    private final List<INewsItemModel> adapterList = new ArrayList<>();

    public VideoFeedPresenter(String mediaId, String channelType, Activity activity) {
        this.mediaId = mediaId;
        this.channelType = channelType;
    }

    @Override
    public void bind(VideoFeedContract.View view) {
        this.view = view;
    }

    @Override
    public void unbind() {
        view = null;
    }

    @Override
    public void updateIndex(int index) {
        // The value is added, not set. If the view takes in 3 items and then 2, showIndex becomes
        // 5, and that is sent with the next real-time request.
        showIndex += index;
    }

    @Override
    public void fetchRealTimeRecommendation(INewsItemModel current) {
        if (current == null) {
            return;
        }
        // The id is read once, so the view gets back the id this request was made for.
        final String newsId = current.iGetNewsId();
        NewsApiCreator.getInstance().create(VideoFeedService.class)
                .fetchVideoRealTimedRecommendation(NewsRequestParams.buildVideoShowParams(mediaId, newsId,
                        showIndex, passBack, callbackPara))
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<NewsBean>() {
                    @Override
                    protected void onSuccess(NewsBean response) {
                        List<INewsItemModel> list = takeItems(response);
                        // The snapshot shows whether the view's handling below called updateIndex.
                        // If it did not raise showIndex, nothing is inserted and adapterList stays
                        // as it was.
                        int taken = showIndex;
                        if (view != null) {
                            view.onFetchRealTimeRecommendationList(list, newsId);
                        }
                        // the view took them in after their video (updateIndex): the list keeps them there
                        if (showIndex > taken) {
                            // With current at index 4 and two items, they land at 5 and 6. If
                            // current is not in the list, indexOf gives -1 and the items go to the
                            // front.
                            adapterList.addAll(adapterList.indexOf(current) + 1, list);
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        if (view != null) {
                            view.fetchRealTimeRecommendationError(e != null ? e.getMessage() : null);
                        }
                    }
                });
    }

    @Override
    public void fetchRelatedRecommendationList(String newsId) {
        if (loading) {
            return;
        }
        loading = true;
        NewsApiCreator.getInstance().create(VideoFeedService.class)
                .fetchVideoRelatedRecommendation(NewsRequestParams.buildVideoDrawParams(mediaId, newsId, pageNo,
                        passBack, callbackPara))
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<NewsBean>() {
                    @Override
                    protected void onSuccess(NewsBean response) {
                        loading = false;
                        List<INewsItemModel> list = takeItems(response);
                        // An empty page reports an error with the response's subMsg, or null when
                        // there is no response, and leaves pageNo and the list as they are.
                        if (list.isEmpty()) {
                            if (view != null) {
                                view.fetchRelatedRecommendationError(response != null ? response.subMsg : null);
                            }
                            return;
                        }
                        pageNo++;
                        adapterList.addAll(list);
                        if (view != null) {
                            // The view receives adapterList itself, not a copy, so later
                            // insertions here change the object the view holds.
                            view.onFetchRelatedRecommendationList(adapterList);
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        loading = false;
                        if (view != null) {
                            view.fetchRelatedRecommendationError(e != null ? e.getMessage() : null);
                        }
                    }
                });
    }

    /** The items of a response; its passback and callback values go with the next request. */
    private List<INewsItemModel> takeItems(NewsBean response) {
        // The passBack and callbackPara values are taken up even when the list turns out empty.
        List<INewsItemModel> list = new ArrayList<>();
        if (response != null && response.newsDataModel != null && response.newsDataModel.newsNormalModel != null) {
            NewsNormalModel normalModel = response.newsDataModel.newsNormalModel;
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
        return list;
    }

    @Override
    public void exposureItemModels(LinearLayoutManager linearLayoutManager, BaseAdapter<INewsItemModel> mAdapter,
                                   INewsItemModel itemModel) {
        if (linearLayoutManager == null || mAdapter == null) {
            return;
        }
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        // Same rule as the jokes feed: rows at least half visible and not yet reported, numbered
        // by the shared global counter, with source PAGE_FROM_VIDEO_FEED.
        for (int index = Math.max(first, 0); index <= last; index++) {
            INewsItemModel model = mAdapter.getItem(index);
            if (model == null || model.iIsReport()) {
                continue;
            }
            if (NewsReportUtils.getVisiblePercent(linearLayoutManager.findViewByPosition(index)) >= 50) {
                NewsReportUtils.globalPosition++;
                model.iSetGlobalPosition(NewsReportUtils.globalPosition);
                NewsReportUtils.reportNewsExposure(mediaId, model, pageNo, index, channelType, PAGE_FROM_VIDEO_FEED);
                model.iSetIsReport(true);
            }
        }
    }

    @Override
    public void reportData(String eventName, String errorCode, String errorMsg, Map<String, Object> data) {
        // Sent and forgotten on an io thread, with no switch back to the main thread.
        NewsApiCreator.getInstance().create(ReportService.class)
                .reportDataToServer(NewsRequestParams.buildEventLog(eventName, errorCode, errorMsg, data))
                .compose(ThreadSchedulers.subscribeOnIo())
                .subscribe(new ReportCallback());
    }
}
