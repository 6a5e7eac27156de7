/*
 * Shows one news detail page in a BrowserWebView and passes the base fragment's WebView, video,
 * scroll, touch and lifecycle callbacks on to the task monitor from TaskServiceProxy, an
 * AntiCheatHelper and the bottom action bar. onCreate builds the anti-cheat helper,
 * createContentView finds the views and registers this fragment with the task monitor, and
 * onViewCreated then initialises the helper and binds the bottom bar. onReceiveTitle is the main
 * path: the first title only seeds the history lists, while each later title with a new url counts
 * as in-page navigation, which closes the previous page's reports, resets read time and refreshes
 * the bottom bar. onResume stamps readStartTime, and onPause and each navigation call
 * updateNewsReadTime; reportReadCompleteAntiCheatingData later sends the read and video times.
 * Error-page changes may arrive off the main thread and are then posted to the error view.
 */
package com.teltetec.news.detailpage.ui;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alneria.http.ThreadSchedulers;
import com.alneria.util.CommonLogger;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.beltemex.anticheat.helper.AntiCheatHelper;
import com.beltemex.R;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.interfaze.DetailGuideDismissListener;
import com.beltemex.absservice.utils.MotionEventMonitorFactory;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.report.api.ReportService;
import com.teltetec.share.api.NewsShareMedia;
import com.beltemex.utils.ResourceUtils;
import com.teltetec.webview.BrowserWebView;
import com.teltetec.news.detailpage.base.BaseNewsDetailFragment;
import com.teltetec.news.detailpage.detailbottom.DetailBottomView;
import com.teltetec.news.detailpage.detailbottom.bean.ShareCache;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.weight.ErrorPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DetailGuideDismissListener so the task monitor can report a dismissed guide, which
 * onGuideDismiss hands on to the page listener.
 */
public class NormalDetailFragment extends BaseNewsDetailFragment implements
        DetailGuideDismissListener {
    private BrowserWebView webView;
    private FrameLayout webViewContainer;
    private ErrorPageView errorPageView;
    private DetailBottomView bottomView;
    /**
     * Within this class these two lists are only cleared and given the first url and title;
     * nothing here reads them.
     */
    private List<String> urlHistory = new ArrayList<>();
    private List<String> titleHistory = new ArrayList<>();
    /**
     * Stays true until the first onReceiveTitle that passes the activity check, so that call seeds
     * history instead of being treated as navigation.
     */
    private boolean isFirstTitle = true;
    /**
     * Set by onPageStart and cleared by the next navigating onReceiveTitle, so that one navigation
     * skips reportDetailEnter.
     */
    private boolean skipNextEnterReport;
    private RelativeLayout rootLayout;
    /**
     * Created in onCreate, so every use checks for null in case a callback runs before then.
     */
    private AntiCheatHelper antiCheatHelper;

    /**
     * Passes the builder through fragment arguments, which survive fragment recreation;
     * putSerializable needs DetailModelBuilder to be Serializable.
     */
    public static NormalDetailFragment newInstance(DetailModelBuilder builder) {
        NormalDetailFragment fragment = new NormalDetailFragment();

        Bundle bundle = new Bundle();

        bundle.putSerializable("arg_key_builder", builder);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.news2345_fragment_detail_normall, container, false);
        rootLayout = view.findViewById(R.id.news2345_detail_root);
        errorPageView = view.findViewById(R.id.news2345_live_error_page);
        webViewContainer = view.findViewById(R.id.news2345_webview_container);
        bottomView = view.findViewById(R.id.dt_view);
        // Each getter result is checked for null and the call is skipped when it is null; the
        // fragment, progress view and guide listener are registered before the task list fetch
        // starts.
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(progressViewManager);
            TaskServiceProxy.getTaskMonitorManager().setDetailGuideDismissListener(this);
            TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(this);
        }
        if (TaskServiceProxy.getTaskListDataManager() != null) {
            TaskServiceProxy.getTaskListDataManager().tryFetchTaskList();
        }
        setErrorPageClickListener();
        return view;
    }

    @Override
    protected BrowserWebView createWebView() {
        // If building the WebView throws, the host activity is finished, nothing is added to the
        // container and null is returned.
        try {
            webView = new BrowserWebView(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        if (webView != null) {
            webViewContainer.addView(webView);
        }
        return webView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts anti-cheat tracking with the page's first url, source and origin item.
        if (antiCheatHelper != null) {
            antiCheatHelper.init(currentUrl,
                    pageFrom,
                    channelType,
                    originItemModel);
        }
        bottomView.setMediaId(mediaId);
        // "More share" opens nav bar item 1 with no view; the WeChat button shares straight to
        // WeChat.
        bottomView.bind(getActivity(), getOriginItemModel(), new DetailBottomView.IDetailBottomViewListener() {
            @Override
            public void moreShareClick() {
                onNavBarItemClick(null, 1);
            }

            @Override
            public void wxShareClick() {
                shareToMedia(NewsShareMedia.WECHAT);
            }
        }, jumpSecond);
    }

    private void setErrorPageClickListener() {
        errorPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error page reloads the news, giving a retry after a failed load.
                refreshNews();
            }
        });
    }

    @Override
    protected void refreshNewsInfo() {
        // Sets the progress view and fragment on the task monitor again before onReshow, so the
        // monitor works against this page when it is shown again; the anti-cheat helper then
        // restarts for the same url.
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(progressViewManager);
            TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(this);
            TaskServiceProxy.getTaskMonitorManager().onReshow(currentUrl, FeedItemTypeHelper.getItemType(originItemModel), taskPageFrom, mediaId, supportTask);
        }
        if (antiCheatHelper != null) {
            antiCheatHelper.onReshow(currentUrl, pageFrom, channelType, originItemModel);
        }
    }

    @Override
    protected void resumeWebView() {
        super.resumeWebView();
        if (antiCheatHelper != null) {
            antiCheatHelper.onResume();
        }
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        // The page that is starting now will produce a navigating title, and that one navigation
        // must not report a detail enter.
        skipNextEnterReport = true;
    }

    @Override
    protected void refreshTaskState() {
        super.refreshTaskState();
        // Runs after the base task refresh, so the anti-cheat report uses the read and video times
        // as they stand then.
        reportReadCompleteAntiCheatingData();
    }

    @Override
    protected void restoreWebView() {
        super.restoreWebView();
        // Leaving the custom view ends full screen; showCustomView below sends true, so the
        // monitor's full-screen flag follows the video.
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onVideoFullStateChange(false);
        }
    }

    @Override
    protected void showCustomView(View view) {
        super.showCustomView(view);
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onVideoFullStateChange(true);
        }
        if (antiCheatHelper != null) {
            antiCheatHelper.onFullScreen();
        }
    }

    @Override
    protected void onLoadUrl2(String url) {
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onLoadUrl(url, FeedItemTypeHelper.getItemType(originItemModel), taskPageFrom, mediaId, supportTask);
        }
    }

    /**
     * Called for every title the WebView reports; a repeated title for the url already in
     * reportTag skips the navigation block but still updates the listener, the bottom bar and the
     * anti-cheat helper.
     */
    @Override
    protected void onReceiveTitle(String title, String url) {
        super.onReceiveTitle(title, url);
        CommonLogger.logDebugWithTag("ReportReadComplete", "onReceiveTitle--title=" + title + "  url=" + url);
        // Stops when the activity is gone, so a late title touches no views.
        if (!ContextUtils.checkContext(getActivity())) {
            return;
        }
        if (isFirstTitle) {
            isFirstTitle = false;
            if (urlHistory != null) {
                urlHistory.clear();
                urlHistory.add(url);
            }

            if (titleHistory != null) {
                titleHistory.clear();
                titleHistory.add(title);
            }
        } else {
            // A different url means the WebView navigated to a new page
            if (!TextUtils.equals(reportTag, url)) {
                // New page: the old current item becomes previousItemModel, which later supplies
                // the news id to the anti-cheat helper.
                pageFinished = false;
                previousItemModel = currentItemModel;
                currentItemModel = null;
                if (TaskServiceProxy.getTaskMonitorManager() != null) {
                    TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
                    TaskServiceProxy.getTaskMonitorManager().onShouldOverrideUrl(url, FeedItemTypeHelper.getItemType(originItemModel), mediaId);
                }

                // For "baidu" third-source pages the monitor's video-playing flag is cleared on
                // navigation, so a video on the left page is no longer counted.
                if (TextUtils.equals(thirdSource, "baidu") && TaskServiceProxy.getTaskMonitorManager() != null) {
                    TaskServiceProxy.getTaskMonitorManager().setVideoPlaying(false);
                }

                // The skip is used once: after onPageStart the first navigation sends no enter
                // report and the next one does.
                if (!skipNextEnterReport) {
                    reportDetailEnter();
                } else {
                    skipNextEnterReport = false;
                }
                // Times are updated before reportPageClose and reset after it, so the close report
                // carries the left page's read and video time and the new page starts at zero.
                updateNewsReadTime();
                updateVideoPlayTime();
                reportPageClose();
                resetReadTime();

                // Every page after the first is reported with pageFrom 2, whatever the entry
                // source was.
                pageFrom = 2;
            }

            if (TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onReceivedTitle();
            }
            if (listener != null) {
                listener.onReceivedTitleChange(title, url);
            }

            // reportTag keeps the last url, which the next title is compared against to detect
            // navigation.
            reportTag = url;
            sourceTag = title;

            if (bottomView != null) {
                bottomView.setNewsInfo(title, url);
                if (webView != null) {
                    // Example: with jumpSecond false and no back history the bar shows the origin
                    // item's like and favorite state; once the WebView can go back it switches to
                    // the current item's state.
                    bottomView.setCanGoBack(jumpSecond || webView.canGoBack());
                    if (jumpSecond || webView.canGoBack()) {
                        bottomView.refreshLikeState();
                        bottomView.updateFavorite(getCurrentItemModel(),false,getChannelType());
                    } else {
                        bottomView.refreshLike(getActivity(), getOriginItemModel());
                        bottomView.updateFavorite(getOriginItemModel(),true,getChannelType());
                    }
                    bottomView.refreshViewCount();
                }
            }
        }

        if (antiCheatHelper != null) {
            // Runs for the first title too, with the base class's currentUrl and currentTitle
            // rather than the arguments.
            antiCheatHelper.onReceiveTitle(currentUrl, currentTitle, pageFrom);
            if (previousItemModel != null) {
                antiCheatHelper.setNewsId(previousItemModel.iGetNewsId());
            }
        }
    }

    private void reportDetailEnter() {
        int from = pageFrom;
        // Only these pageFrom values send an enter report; after navigation pageFrom is 2, so
        // later pages report, while 8 never does.
        if (from == 1 || from == 2 || from == 3 || from == 4 || from == 12 || from == 11) {
            String reportChannelType = getReportChannelType();
            NewsReportUtils.reportDetailEnter(mediaId, currentTitle, currentUrl, originItemModel, reportChannelType, reportTag);
        }
    }

    @Override
    protected void onScrollChanged2(int l, int t, int oldl, int oldt) {
        super.onScrollChanged2(l, t, oldl, oldt);
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            // Scroll position comes from webView.getScrollY() rather than the t argument.
            TaskServiceProxy.getTaskMonitorManager().onPageScrolled(webView.getScrollY(), currentUrl, taskPageFrom);
        }
        if (antiCheatHelper != null) {
            antiCheatHelper.onScroll(webView.getScrollY());
        }

        // The push manager only gets scrolls when pageFrom is 8.
        if (pageFrom == 8) {
            if (TaskServiceProxy.getPushManager() != null) {
                TaskServiceProxy.getPushManager().onScroll(webView.getScrollY());
            }
        }
    }

    @Override
    protected void onPageFinished() {
        super.onPageFinished();
        try {
            // The cached share JSON for thirdSource is placed unquoted into the call, so the
            // bridge receives it as a JavaScript object; a failure is caught so onPageFinish below
            // still runs.
            String json = ShareCache.INSTANCE.get(thirdSource);
            if (!TextUtils.isEmpty(json)) {
                webView.loadUrl("javascript:window.StarNewsCommonJsBridge.fetchedShareContent(" + json + ");");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onPageFinish();
        }
    }

    @Override
    protected void onTouch(MotionEvent event) {
        super.onTouch(event);
        if (antiCheatHelper != null) {
            antiCheatHelper.dispatchTouch(event);
        }

        // Touches are also recorded in the motion event monitor that the anti-cheat helper was
        // built with.
        if (motionEventMonitor != null) {
            MotionEventMonitorFactory.recordEvent(motionEventMonitor, event);
        }
    }

    @Override
    protected void hideErrorPage2() {
        super.hideErrorPage2();
        // On the main thread the view is changed at once; otherwise the work is posted to the
        // error view's queue and the activity is checked again first, since it may be gone by the
        // time the post runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (errorPageView.getVisibility() == View.VISIBLE) {
                hideErrorPage();
            }
        } else {
            if (errorPageView != null) {
                errorPageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ContextUtils.checkContext(getActivity())) {
                            return;
                        }
                        if (errorPageView.getVisibility() == View.VISIBLE) {
                            hideErrorPage();
                        }
                    }
                });
            }
        }
    }

    private void hideErrorPage() {
        if (errorPageView != null) {
            errorPageView.setVisibility(View.GONE);
        }
    }

    private void showErrorPage(String curUrl,String errorUrl) {
        // A second error while the page already shows shows only a toast, so each visible error
        // page is counted and reported once.
        if (errorPageView != null && errorPageView.getVisibility() == View.VISIBLE) {
            ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_no_network));
            return;
        }
        if (errorPageView != null) {
            errorPageView.setVisibility(View.VISIBLE);
        }

        NewsAnalytics.onEvent("errorpage", curUrl);
        Map<String, Object> params = new HashMap<>();
        params.put("errorCode", errorUrl);
        params.put("networkType", NetworkUtils.getNetworkType(CommonUtil.getApplication()));
        // The event log goes out on the io scheduler, and ReportCallback handles the result, so
        // the main thread never waits on it.
        NewsApiCreator.getInstance()
                .create(ReportService.class)
                .reportDataToServer(NewsRequestParams.buildEventLog("errorpage", null, curUrl, params))
                .subscribeOn(ThreadSchedulers.io())
                .subscribe(new ReportCallback());

        if (originItemModel != null) {
            // Error counts are split into video and news when an origin item exists.
            NewsAnalytics.onEvent("errorpagenum", FeedItemTypeHelper.isVideoItem(originItemModel) ? "video" : "news");
        } else {
            NewsAnalytics.onEvent("errorpagenum");
        }
    }

    @Override
    protected void showErrorPage2(String curUrl,String errorUrl) {
        super.showErrorPage2(curUrl,errorUrl);
        // Same thread rule as hideErrorPage2: run directly on the main thread, else post and check
        // the activity first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showErrorPage(curUrl,errorUrl);
        } else {
            if (errorPageView != null) {
                errorPageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!ContextUtils.checkContext(getActivity())) {
                            return;
                        }
                        showErrorPage(curUrl,errorUrl);
                    }
                });
            }
        }
    }

    @Override
    protected void onVideoStart2(String url) {
        super.onVideoStart2(url);
        // Video start, pause and finish are passed to the task monitor by url, along with the base
        // class's own handling.
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onVideoStart(url);
        }
    }

    @Override
    protected void onVideoPause2(String url) {
        super.onVideoPause2(url);
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onVideoPause(url);
        }
    }

    @Override
    protected void onVideoFinished(String url) {
        super.onVideoFinished(url);
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onVideoFinish(url);
        }
    }

    @Override
    protected void onReloadUrl(String url) {
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            // A reload is reported to the task monitor as a refresh of the same url with the item
            // type and media id.
            TaskServiceProxy.getTaskMonitorManager().onRefresh(url, FeedItemTypeHelper.getItemType(originItemModel), taskPageFrom, mediaId);
        }
    }

    @Override
    public View getRootView() {
        // Returns the fragment's view, which is null before onCreateView and after the view is
        // destroyed.
        return getView();
    }

    @Override
    public void isPayCoin() {
        // Tells the anti-cheat helper that coins were paid for this page.
        if (antiCheatHelper != null) {
            antiCheatHelper.onPayCoin();
        }
    }

    @Override
    public void onDialogShown() {
        super.onDialogShown();
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            // Showing the dialog counts as a share click for tasks and as a share for anti-cheat.
            TaskServiceProxy.getTaskMonitorManager().onClickShareButton();
        }
        if (antiCheatHelper != null) {
            antiCheatHelper.onShare();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the base class's motion event monitor, so touch data and anti-cheat data come
        // from the same monitor.
        antiCheatHelper = new AntiCheatHelper(getMotionEventMonitor());
    }

    @Override
    public void onFetchTaskListSuccess() {
        // Runs the same open, override-url and title sequence as a navigation, using currentUrl,
        // so the monitor catches up on the page already open when the task list arrives.
        CommonLogger.logDebugWithTag("TaskListUpdate", "onFetchTaskListSuccess--当前fragment");
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
            TaskServiceProxy.getTaskMonitorManager()
                    .onShouldOverrideUrl(currentUrl,
                            FeedItemTypeHelper.getItemType(originItemModel),
                            mediaId);
            TaskServiceProxy.getTaskMonitorManager().onReceivedTitle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onPause();
        }
        // Read time is updated on pause, and onResume sets a new readStartTime, so time spent away
        // from the page is left out.
        updateNewsReadTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onResume();
        }
        readStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onGuideDismiss() {
        if (listener != null) {
            listener.onGuideDismiss();
        }
    }

    /**
     * Uses the previous page's news id when there is one; otherwise the helper keeps the id it
     * already has, and both times are sent together.
     */
    public void reportReadCompleteAntiCheatingData() {
        if (antiCheatHelper != null) {
            if (previousItemModel != null) {
                antiCheatHelper.setNewsId(previousItemModel.iGetNewsId());
            }
            antiCheatHelper.reportAntiCheatData(newsReadTime, videoPlayTime);
        }
    }
}
