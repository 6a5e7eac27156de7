/*
 * Fetches related content for a native article through NewsDetailService and hands each part to an
 * INewsNativeDetailView. Every page brings related items with a next-page flag; the first page
 * also brings search words and up to two ad slots, whose ads come through OneAdFetchHelper. Pages
 * chain through callbackPara: each response replaces it, later requests send it back, and the
 * first page sends none. One loading flag drops any fetch asked for while another is in flight.
 * Exposure checks walk list rows, mark each item once it is at least half visible, and report it
 * with this presenter's media id and channel.
 */
package com.teltetec.news.detailpage.presenter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alneria.http.ThreadSchedulers;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.ad.bean.NewsListAdModel;
import com.beltemex.ad.helper.OneAdFetchHelper;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.api.ReportService;
import com.teltetec.news.detailpage.api.NewsDetailService;
import com.teltetec.news.detailpage.bean.AdListItemModel;
import com.teltetec.news.detailpage.bean.NewsDetailBean;
import com.teltetec.news.detailpage.bean.NewsDetailDataModel;
import com.teltetec.news.detailpage.bean.RecommendNewsModel;
import com.teltetec.news.detailpage.view.INewsNativeDetailView;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.model.INewsItemModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads what a native article shows under its text (v2/apiNews/getNewsDetail): the related news
 * page by page, the related search words and the ad slots above and in the middle of the page;
 * reports the items shown.
 */
public class NativeDetailPresenter {

    private final INewsNativeDetailView view;
    private final String channelType;
    private final String mediaId;
    private final WeakReference<Activity> activityRef;
    /**
     * Seconds since the epoch at construction, so two presenters made within the same second share
     * an id.
     */
    private final int sessionId = (int) (System.currentTimeMillis() / 1000);
    /**
     * Paging token from the last successful response; null until one arrives.
     */
    private String callbackPara;
    /**
     * Set before the request and cleared in onNext or onError; while it is set, a further fetch
     * returns with no callback to the view, e.g. a second scroll to the end during a fetch gets no
     * answer.
     */
    private boolean loading;

    public NativeDetailPresenter(INewsNativeDetailView view, String channelType, String mediaId, Activity activity) {
        this.view = view;
        this.channelType = channelType;
        this.mediaId = mediaId;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Identifies this page's session in the reports and clicks of its related items.
     */
    public int getSessionId() {
        return sessionId;
    }

    /**
     * The first page: related news, search words and the ad slots.
     */
    public void loadTopAd(final Activity activity, String newsId, final int middleAdSwitch, final int topAdSwitch) {
        // The ad fetch uses the activity held since construction, not this argument.
        fetch(newsId, true, middleAdSwitch, topAdSwitch);
    }

    /**
     * The next page of related news.
     */
    public void loadMoreRelated(Activity activity, String newsId) {
        // Switches of 0 would mean no ads, and onDetail stops before the ads on any page after the
        // first anyway.
        fetch(newsId, false, 0, 0);
    }

    private void fetch(String newsId, final boolean firstPage, final int middleAdSwitch, final int topAdSwitch) {
        if (loading) {
            return;
        }
        loading = true;
        // The first page sends null as callbackPara; later pages send the token from the last
        // response.
        NewsApiCreator.getInstance().create(NewsDetailService.class)
                .fetchNewsDetailRecommend(NewsRequestParams.buildNewsDetailParams(mediaId, newsId,
                        firstPage ? null : callbackPara, channelType))
                .compose(ThreadSchedulers.<NewsDetailBean>ioToMain())
                .subscribe(new io.reactivex.Observer<NewsDetailBean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(NewsDetailBean bean) {
                        // Cleared before the result is handled, so a view callback may start the
                        // next page at once.
                        loading = false;
                        onDetail(bean == null ? null : bean.data, firstPage, middleAdSwitch, topAdSwitch);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        // On failure the related list is always told, and on the first page every
                        // other section too, so each can leave its loading state.
                        String message = e.getMessage();
                        view.onFetchRecommendError(message);
                        if (firstPage) {
                            view.onFetchTopAdError(message);
                            view.onFetchMiddleAdError(message);
                            view.onFetchSearchWordError(message);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void onDetail(NewsDetailDataModel data, boolean firstPage, int middleAdSwitch, int topAdSwitch) {
        // A response without data is treated like an error, with "no data" sent to every section
        // that page owns.
        if (data == null) {
            view.onFetchRecommendError("no data");
            if (firstPage) {
                view.onFetchTopAdError("no data");
                view.onFetchMiddleAdError("no data");
                view.onFetchSearchWordError("no data");
            }
            return;
        }
        // Replaced even when the response carries null, in which case the next page request sends
        // no token.
        callbackPara = data.callbackPara;
        if (data.groupId != null) {
            // A non-null group id is stored in NewsReportUtils' static field and left there for
            // later reports.
            NewsReportUtils.groupId = data.groupId;
        }
        RecommendNewsModel recommend = data.recommendNewsModel;
        List<INewsItemModel> items = new ArrayList<>();
        if (recommend != null && recommend.recommendNewsList != null) {
            items.addAll(recommend.recommendNewsList);
        }
        // The related items are always delivered, possibly as an empty list, starting at index 0.
        view.onFetchRecommendSuccess(items, 0);
        // Only isNextPage == 1 means more pages; a missing recommend model means none.
        view.onFetchNextPage(recommend != null && recommend.isNextPage == 1);
        // Later pages stop here, because search words and ads belong to the first page.
        if (!firstPage) {
            return;
        }
        if (data.suggestTagList != null && !data.suggestTagList.isEmpty()) {
            view.onFetchSearchWordSuccess(data.suggestTagList);
        } else {
            view.onFetchSearchWordError("no search words");
        }
        AdListItemModel top = data.adListModel != null ? data.adListModel.topbannerId : null;
        AdListItemModel middle = data.adListModel != null ? data.adListModel.spreadId : null;
        // Each slot answers on its own; a missing adListModel makes both report "no ad".
        fetchAd(top, topAdSwitch, true);
        fetchAd(middle, middleAdSwitch, false);
    }

    /**
     * One ad for a slot, from the ad position the detail names; a slot switched off or without a
     * position gets none.
     */
    private void fetchAd(AdListItemModel slot, int adSwitch, final boolean top) {
        Activity activity = activityRef.get();
        // adSwitch must be exactly 1, the slot needs a main id, and the activity must still exist;
        // otherwise the slot reports "no ad" at once.
        if (adSwitch != 1 || slot == null || slot.mainId == null || activity == null) {
            if (top) {
                view.onFetchTopAdError("no ad");
            } else {
                view.onFetchMiddleAdError("no ad");
            }
            return;
        }
        // Only the first child id is passed, and none when the list is null or empty.
        String child = slot.childIdList != null && !slot.childIdList.isEmpty() ? slot.childIdList.get(0) : null;
        new OneAdFetchHelper().fetchOneAd(activity, 0, slot.mainId, child, channelType, 0,
                new OneAdFetchHelper.OneAdFetchListener() {
                    @Override
                    public void onFetchSuccess(int requestId, NewsListAdModel adModel) {
                        // A null ad still counts as success and is delivered as an empty list.
                        List<INewsItemModel> ads = adModel == null ? Collections.<INewsItemModel>emptyList()
                                : Collections.<INewsItemModel>singletonList(adModel);
                        if (top) {
                            view.onFetchTopAdSuccess(ads);
                        } else {
                            view.onFetchMiddleAdSuccess(ads);
                        }
                    }

                    @Override
                    public void onFetchFail(int requestId, Throwable e) {
                        // A failed fetch is reported the same way as a missing id, as "no ad", and
                        // the error itself is dropped.
                        onNoAdId();
                    }

                    @Override
                    public void onNoAdId() {
                        if (top) {
                            view.onFetchTopAdError("no ad");
                        } else {
                            view.onFetchMiddleAdError("no ad");
                        }
                    }
                });
    }

    /**
     * Reports the third-party ads of the related list now on screen, each once.
     */
    public void checkSdkAdExposure(NewsListAdapter adapter, LinearLayoutManager layoutManager, INewsItemModel currentItem) {
        if (adapter == null || layoutManager == null) {
            return;
        }
        // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when nothing is
        // shown; Math.max avoids index -1, and last is then -1 too, so the loop does not run.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        for (int position = Math.max(first, 0); position <= last; position++) {
            INewsItemModel item = adapter.getItemModel(position);
            // Only rows whose model says it is an SDK ad are checked here.
            if (item != null && item.iIsSdkAd()) {
                reportShown(item, position, layoutManager.findViewByPosition(position));
            }
        }
    }

    public void checkTopAdExposure(LinearLayoutManager layoutManager) {
        checkAdapterExposure(layoutManager);
    }

    public void checkMiddleAdExposure(LinearLayoutManager layoutManager) {
        checkAdapterExposure(layoutManager);
    }

    private void checkAdapterExposure(LinearLayoutManager layoutManager) {
        // Row 0 must be on screen, since its parent is the only way this method reaches the
        // RecyclerView and its adapter.
        if (layoutManager == null || layoutManager.findViewByPosition(0) == null) {
            return;
        }
        androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter = null;
        View first = layoutManager.findViewByPosition(0);
        if (first.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
            adapter = ((androidx.recyclerview.widget.RecyclerView) first.getParent()).getAdapter();
        }
        // Any other adapter type, or no adapter, reports nothing.
        if (!(adapter instanceof NewsListAdapter)) {
            return;
        }
        NewsListAdapter newsAdapter = (NewsListAdapter) adapter;
        // Walks every position the manager counts, not only the visible range, and passes each
        // row's view (null when it is not laid out) to the same visibility check.
        for (int position = 0; position < layoutManager.getItemCount(); position++) {
            INewsItemModel item = newsAdapter.getItemModel(position);
            if (item != null) {
                reportShown(item, position, layoutManager.findViewByPosition(position));
            }
        }
    }

    private void reportShown(INewsItemModel item, int position, View itemView) {
        // An item already marked, or less than 50 percent visible, is skipped; a row that is 40
        // percent on screen waits for a later check.
        if (item.iIsExposure() || NewsReportUtils.getVisiblePercent(itemView) < 50) {
            return;
        }
        // Marked before reporting so a repeat check cannot report it twice; the mark lives on the
        // item model itself.
        item.iSetIsExposure(true);
        NewsReportUtils.reportNewsExposure(mediaId, item, 1, position, channelType, 4);
    }

    /**
     * Sends one event log carrying the ad id and this presenter's channel on the IO scheduler, and
     * leaves the result to ReportCallback.
     */
    public void reportAdError(String event, String adId, String code, String message) {
        Map<String, Object> data = new HashMap<>();
        data.put("adId", adId);
        data.put("channelType", channelType);
        NewsApiCreator.getInstance().create(ReportService.class)
                .reportDataToServer(NewsRequestParams.buildEventLog(event, code, message, data))
                .compose(ThreadSchedulers.subscribeOnIo())
                .subscribe(new ReportCallback());
    }
}
