/*
 * Requests pages of the jokes feed that follow a given joke, and reports exposures, clicks and
 * stay time. getJokesFeed sends the page number together with the passBack and callbackPara values
 * from the last response, and each success advances the page and hands the items to the bound
 * view. The loading flag drops calls made while a request is in flight, and both callbacks clear
 * it. The view is held between bind and unbind, and every callback checks it for null, so a
 * response that arrives after unbind is dropped.
 */
package com.teltetec.news.list.presenter;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.api.ReportService;
import com.beltemex.widget.recycler.adapter.BaseAdapter;
import com.teltetec.news.list.api.JokesFeedService;
import com.teltetec.news.list.bean.news.NewsBean;
import com.teltetec.news.list.bean.news.NewsNormalModel;
import com.teltetec.news.list.contact.JokesFeedContract;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the jokes feed (v2/apiNews/getRecomDuanZi) page by page after the joke it was opened from,
 * and reports its shows, clicks and the time spent in it.
 */
public class JokesFeedPresenter implements JokesFeedContract.Presenter {

    private final String mediaId;
    private final String channelType;
    private JokesFeedContract.View view;
    private INewsItemModel newsItemModel;
    /**
     * The page to request next. It starts at 1 and grows by one after every successful response,
     * including an empty one. Exposure and click reports send its current value, which after the
     * first page is already 2.
     */
    private int pageNo = 1;
    /**
     * Echoed to the server on the next request. It is replaced only by a non-empty value from a
     * response, so a response with an empty field keeps the previous value.
     */
    private String passBack = "";
    private String callbackPara = "";
    private boolean loading;

    public JokesFeedPresenter(String mediaId, String channelType) {
        this.mediaId = mediaId;
        this.channelType = channelType;
    }

    public void setNewsItemModel(INewsItemModel newsItemModel) {
        this.newsItemModel = newsItemModel;
    }

    @Override
    public void bind(JokesFeedContract.View view) {
        this.view = view;
    }

    @Override
    public void unbind() {
        view = null;
    }

    @Override
    public void getJokesFeed(String newsId) {
        // A second call is ignored while a request is pending; both the success and the failure
        // callback reset the flag.
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> params = NewsRequestParams.buildNewsPageParams(mediaId, newsId, pageNo, passBack, callbackPara);
        NewsApiCreator.getInstance().create(JokesFeedService.class)
                .fetchJokesFeed(params)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<NewsBean>() {
                    @Override
                    protected void onSuccess(NewsBean response) {
                        loading = false;
                        List<INewsItemModel> list = new ArrayList<>();
                        // A missing bean at any level yields an empty list, which the view still
                        // receives.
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
                        // an empty page is the end of the list, which the view's adapter shows
                        pageNo++;
                        if (view != null) {
                            view.onFetchJokesFeed(list);
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        loading = false;
                        if (view != null) {
                            // The view gets a null message when no exception object came with the
                            // failure.
                            view.onFetchJokesFeedError(e != null ? e.getMessage() : null);
                        }
                    }
                });
    }

    @Override
    public void exposureItemModels(LinearLayoutManager linearLayoutManager, BaseAdapter<INewsItemModel> mAdapter, INewsItemModel itemModel) {
        if (linearLayoutManager == null || mAdapter == null) {
            return;
        }
        // Only rows that are at least half visible and not yet reported are sent. Each one takes
        // the next value of the static counter NewsReportUtils.globalPosition. For example, with
        // the counter at 10 and rows 3 and 4 qualifying, they get 11 and 12.
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        // findFirstVisibleItemPosition returns -1 when nothing is laid out. The loop then starts
        // at 0, and because last is also -1, no row is visited.
        for (int index = Math.max(first, 0); index <= last; index++) {
            INewsItemModel model = mAdapter.getItem(index);
            if (model == null || model.iIsReport()) {
                continue;
            }
            if (NewsReportUtils.getVisiblePercent(linearLayoutManager.findViewByPosition(index)) >= 50) {
                NewsReportUtils.globalPosition++;
                model.iSetGlobalPosition(NewsReportUtils.globalPosition);
                NewsReportUtils.reportNewsExposure(mediaId, model, pageNo, index, channelType, 1);
                // Marking the row as reported keeps later scroll passes from sending it again.
                model.iSetIsReport(true);
            }
        }
    }

    @Override
    public void reportBack(INewsItemModel newsItemModel, long readTime, int appendExpose) {
        // A read time of zero or less sends neither the stay time nor the back event.
        if (readTime <= 0) {
            return;
        }
        NewsReportUtils.reportStayTime(channelType, String.valueOf(readTime), mediaId);
        NewsAnalytics.onEvent("duanzi_feeds_back", String.valueOf(appendExpose));
    }

    @Override
    public void reportClick(INewsItemModel model, INewsItemModel firstModel, int type) {
        if (model == null) {
            return;
        }
        // Clicks use the same source value 1 as exposures, with the current pageNo.
        NewsReportUtils.reportNewsClick(mediaId, model, pageNo, type, channelType, 1);
    }

    @Override
    public void reportData(String eventName, String errorCode, String errorMsg, Map<String, Object> data) {
        // Sent and forgotten on an io thread; the result goes only to ReportCallback, so no switch
        // to the main thread is made.
        NewsApiCreator.getInstance().create(ReportService.class)
                .reportDataToServer(NewsRequestParams.buildEventLog(eventName, errorCode, errorMsg, data))
                .compose(ThreadSchedulers.subscribeOnIo())
                .subscribe(new ReportCallback());
    }

    /**
     * An ad row's event, named by the ad's source.
     */
    public static void reportAdEvent(String event, INewsItemModel model) {
        // A null model reports nothing.
        if (model == null) {
            return;
        }
        NewsAnalytics.onEvent(event, model.iGetSource());
    }
}
