/*
 * Shows one web page inside a channel tab and, when the task flag is set, reports reading activity
 * to the task monitor from TaskServiceProxy. The URL, channel type, media id and task flag come
 * from the arguments. onCreateView builds a BrowserWebView and hands it to a NewsWebViewHandler,
 * and onViewCreated loads the URL. The handler calls back through the INewsDetailView methods,
 * which here drive the progress bar, back-button visibility, the error page and task reporting.
 * The flags mIsOnResume and mIsVisibleToUser must both be true before the web view is resumed. A
 * title that arrives while the tab is hidden is remembered and reported once the tab is shown
 * again.
 */
package com.teltetec.news.list.ui;

import com.alneria.util.CommonLogger;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;
import com.beltemex.R;
import com.beltemex.absservice.base.IBaseDetailFragment;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.absservice.utils.MotionEventMonitorFactory;
import com.alneria.util.ResourceUtils;
import com.teltetec.webview.BrowserWebView;
import com.beltemex.webview.CommonJsBridge;
import com.beltemex.webview.WebViewSettingsInitializer;
import com.teltetec.news.detailpage.handler.NewsWebViewHandler;
import com.teltetec.news.detailpage.ProgressChangeListener;
import com.teltetec.news.detailpage.js.ModelNewsBridge;
import com.teltetec.news.detailpage.view.INewsDetailView;
import com.teltetec.news.detailpage.widget.NewsProgressBar;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.model.NewsListDataHelper;
import com.teltetec.news.list.weight.ErrorPageView;

public class CpcFragment extends Fragment implements INewsDetailView, View.OnClickListener, IChannelContent, IBaseDetailFragment, BrowserWebView.ScrollListener {
    private View rootView;
    /**
     * Built only in onCreateView when the task flag is set, and may stay null if TaskServiceProxy
     * supplies none; it is handed to the task monitor as it is, null included.
     */
    private IProgressViewManagerDelegator mProgressViewManager;
    private FrameLayout mWebviedContainer;
    private RelativeLayout mRlContent;
    private BrowserWebView mBrowserWebView;

    private ErrorPageView mErrorPageView;
    private NewsProgressBar mNewsProgressBar;
    private ImageView mBackBtn;
    /**
     * Bundle keys written by newInstance and read back in onCreate; CPC_MEDIA_ID holds the value
     * passed as server.
     */
    public static final String CPC_TYPE = "cpc_type";
    public static final String CPC_MEDIA_ID = "cpc_media_id";
    public static final String CPC_URL = "cpc_url";
    public static final String CPC_SUPPORT_TASK = "cpc_support_task";

    /**
     * URL of the page now shown. It starts from the arguments and is replaced by onReceiveTitle on
     * each navigation and by updateChannelModel. Reload, error-page retry and task reports all use
     * it.
     */
    private String mUrl;
    private String mChannelType;
    private String mMediaId;

    private NewsWebViewHandler mWebviewHandler;
    private MotionEventMonitor mMotionEventMonitor; // 防作弊sdk
    private boolean mIsOnResume;
    private boolean mIsVisibleToUser;
    /**
     * Set when a task-list fetch or a title arrives while the tab is hidden.
     * setUserVisibleHint(true) then sends onReceivedTitle once, if the fragment is resumed, and
     * clears the flag.
     */
    private boolean mIsOnReceiveTitleNoVisibleToUser;
    private boolean mIsSupportTask;

    /**
     * Stores the four values as arguments, so they survive when the system recreates the fragment;
     * onCreate reads them back.
     */
    public static CpcFragment newInstance(String url, String cpcType, String server, boolean isSupportTask) {
        CpcFragment fragment = new CpcFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CPC_URL, url);
        bundle.putString(CPC_TYPE, cpcType);
        bundle.putString(CPC_MEDIA_ID, server);
        bundle.putBoolean(CPC_SUPPORT_TASK, isSupportTask);

        fragment.setArguments(bundle);
        return fragment;
    }

    private ProgressChangeListener mProgressListener = new ProgressChangeListener() {

        @Override
        public int getWebViewLoadingProgress() {
            if (mBrowserWebView != null) {
                // WebView progress runs from 0 to 100 and is multiplied by ten, so a page at 45
                // percent reports 450; with no web view the result is 0.
                return mBrowserWebView.getProgress() * 10;
            }
            return 0;
        }
    };

    /**
     * Steps back in the web view history only; with no history the tap does nothing.
     */
    private void clickBack() {
        if (mBrowserWebView != null && mBrowserWebView.canGoBack()) {
            mBrowserWebView.goBack();
        }
    }

    /**
     * True when the fragment has no activity or its activity is finishing; the UI callbacks below
     * use it to drop updates that arrive too late.
     */
    private boolean hasFinish() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Runs after each title, so the back button shows only while the web view has history to go
     * back to.
     */
    private void hideOrShowBackBtn() {
        if (mBackBtn != null) {
            if (mBrowserWebView != null && mBrowserWebView.canGoBack()) {
                mBackBtn.setVisibility(View.VISIBLE);
            } else {
                mBackBtn.setVisibility(View.GONE);
            }

        }
    }

    private void initConfigColor() {
        if (mNewsProgressBar != null) {
            int mProgressColor = Color.parseColor("#FF9F19");
            // The same colour fills both slots of the array passed to the bar.
            mNewsProgressBar.setProgreeColor(new int[]{mProgressColor, mProgressColor});
        }
    }

    @Override
    public ChannelNewsDataModel getContentChannelModel() {
        return null;
    }

    @Override
    public void updateContentChannelModel(ChannelNewsDataModel channelModel) {
        // Only the stored fields change; the page already loaded stays until reloadUrl or an
        // error-page retry loads mUrl again.
        updateChannelModel(channelModel);
    }

    @Override
    public void updateCityInfo(CityInfoModel cityInfo) {
    }

    @Override
    public boolean onWebViewTouchEvent(View v, MotionEvent event) {
        return false;
    }

    /**
     * Every task report in this class depends on this flag, which comes from the arguments or from
     * the latest channel model.
     */
    private boolean isCanDoReadTask() {
        return mIsSupportTask;
    }

    @Override
    public Fragment getContentFragment() {
        return this;
    }

    @Override
    public void shouldInterceptRequest(String url) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news2345_fragment_cpc, container, false);
        mRlContent = (RelativeLayout) rootView.findViewById(R.id.news2345_detail_root);
        mErrorPageView = (ErrorPageView) rootView.findViewById(R.id.news2345_live_error_page);
        mWebviedContainer = (FrameLayout) rootView.findViewById(R.id.news2345_webview_container);
        mNewsProgressBar = (NewsProgressBar) rootView.findViewById(R.id.news2345_webview_process);
        mBackBtn = (ImageView) rootView.findViewById(R.id.news2345_iv_back);
        // When the view is created again, the old handler is destroyed first, so it is not left
        // bound while a new web view is built.
        if (mWebviewHandler != null) {
            mWebviewHandler.destroy();
            mWebviewHandler = null;
        }
        mBrowserWebView = null;
        // Any exception from construction is caught and logged. The layout then has no web view
        // and no handler, so onViewCreated, retries and reloadUrl load nothing.
        try {
            mBrowserWebView = new BrowserWebView(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Settings and JavaScript bridges are applied before the handler binds, so the first load
        // in onViewCreated already uses them.
        if (mBrowserWebView != null) {
            mWebviewHandler = new NewsWebViewHandler(getActivity(), this, mMediaId, isCanDoReadTask());
            initWebViewSettings(mBrowserWebView);
            mWebviedContainer.addView(mBrowserWebView);
            mWebviewHandler.bindWebView(mBrowserWebView);
            mBrowserWebView.addScrollListener(this);
            // Every touch is recorded in the motion monitor; returning false lets the web view
            // still handle the event.
            mBrowserWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mMotionEventMonitor != null) {
                        MotionEventMonitorFactory.recordEvent(mMotionEventMonitor, event);
                    }
                    return false;
                }
            });
        }
        mBackBtn.setOnClickListener(this);
        mErrorPageView.setOnClickListener(this);
        mNewsProgressBar.setProgressChangeListener(mProgressListener);

        // The progress view manager exists only for task-enabled pages; it is tied to the activity
        // and set up for the news task type.
        if (isCanDoReadTask()) {
            mProgressViewManager = TaskServiceProxy.getProgressViewManager(rootView, true, mMediaId);
            if (mProgressViewManager != null) {
                mProgressViewManager.setActivityWeak(getActivity());
                mProgressViewManager.initProgressView(FeedItemTypeHelper.TASK_TYPE_NEWS);
            }
        }

        // A task-list fetch is requested on each view creation, whatever the task flag is.
        if (TaskServiceProxy.getTaskListDataManager() != null) {
            TaskServiceProxy.getTaskListDataManager().tryFetchTaskList();
        }

        initConfigColor();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading waits for onViewCreated so the container holding the web view is in place; mUrl
        // may be null if no URL argument was given.
        if (mWebviewHandler != null) {
            mWebviewHandler.loadUrl(mUrl);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments are read only while mUrl is empty, so a URL set through updateChannelModel
            // before onCreate is not overwritten by the original arguments.
            if (TextUtils.isEmpty(mUrl)) {
                mUrl = arguments.getString(CPC_URL);
                mChannelType = arguments.getString(CPC_TYPE);
                mMediaId = arguments.getString(CPC_MEDIA_ID);
                mIsSupportTask = arguments.getBoolean(CPC_SUPPORT_TASK);
            }
        }
        // A new monitor is made on each onCreate; the touch listener records into it and
        // getMotionEventMonitor hands it out.
        mMotionEventMonitor = MotionEventMonitorFactory.createMonitor(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebViewSettings(WebView mWebView) {
        if (mWebView == null) {
            return;
        }
        // Shared defaults are applied first, and the settings below then override them for this
        // page.
        new WebViewSettingsInitializer().init(CommonUtil.getApplication(), mWebView);
        WebSettings settings = mWebView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            // Pages that declare no charset are decoded as GB2312.
            settings.setDefaultTextEncodingName("gb2312");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                // Lets media start without a tap.
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//ONLY VALID IS SdkVersion >= 5.0
            // Allows third-party cookies for this web view; any Exception or Error is caught and
            // logged, so the bridges below are still added.
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(mWebView, true);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        // Exposes two JavaScript objects to page scripts, named ModelNewsBridge and
        // StarNewsCommonJsBridge. Both take the channel type and media id as they stand now, so
        // onCreate must have set them before this runs; later changes to these fields do not reach
        // the bridges.
        mWebView.addJavascriptInterface(new ModelNewsBridge(mChannelType, mMediaId, getActivity()), "ModelNewsBridge");
        mWebView.addJavascriptInterface(new CommonJsBridge(mMediaId, getActivity(), NewsListDataHelper.newsJsBridge), "StarNewsCommonJsBridge");
    }

    /**
     * True when the page cannot scroll further up, meaning it sits at its top; with no web view it
     * also counts as at the top.
     */
    public boolean isCell() {
        if (mBrowserWebView != null) {
            return !mBrowserWebView.canScrollVertically(-1);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Tells the task monitor the page was left, then detaches and destroys the web view
            // parts. One try block covers every step, so a failure is logged instead of crashing,
            // but the steps after it are skipped.
            if (isCanDoReadTask() && TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onBack();
            }
            if (mWebviedContainer != null && mBrowserWebView != null) {
                mWebviedContainer.removeView(mBrowserWebView);
            }
            if (mWebviewHandler != null) {
                mWebviewHandler.destroy();
            }
            if (mNewsProgressBar != null) {
                ((ViewGroup) mNewsProgressBar.getParent()).removeView(mNewsProgressBar);
                // Resetting the bar and dropping the listener end its reads of the discarded web
                // view's progress.
                mNewsProgressBar.reset();
                mProgressListener = null;
            }
            mBrowserWebView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFetchTaskListSuccess() {
        // Ignored once detached. When visible and task-enabled, it registers this fragment and its
        // progress view with the task monitor, then reports a new detail, mUrl and the title in
        // that order. When hidden, it only sets the pending-title flag for setUserVisibleHint.
        if (!isAdded()) {
            return;
        }
        if (mIsVisibleToUser) {
            if (isCanDoReadTask() && TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(mProgressViewManager);
                TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(this);
                TaskServiceProxy.getTaskMonitorManager().updateListenerAndFragmentWeak();
                if (mProgressViewManager != null) {
                    mProgressViewManager.updateRoundBonusLocation();
                }
                TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
                TaskServiceProxy.getTaskMonitorManager().onShouldOverrideUrl(mUrl, FeedItemTypeHelper.TASK_TYPE_NEWS, mMediaId);
                TaskServiceProxy.getTaskMonitorManager().onReceivedTitle();
            }
        } else {
            mIsOnReceiveTitleNoVisibleToUser = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CommonLogger.logDebugWithTag("cpc", "cpcFragment-onHiddenChanged-" + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored first because onResume, onPause, the title handler and the scroll handler all
        // read it.
        this.mIsVisibleToUser = isVisibleToUser;
        CommonLogger.logDebugWithTag("cpc", "cpcFragment-setUserVisibleHint-" + isVisibleToUser);
        if (mWebviewHandler != null) {
            mWebviewHandler.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            // Showing the tab resumes the web view and the task only if the fragment is already
            // resumed; otherwise onResume does it later. The 128 passed to onReshow is the same
            // literal that onScrollChanged sends.
            if (mIsOnResume) {
                if (mBrowserWebView != null) {
                    mBrowserWebView.onResume();
                    mBrowserWebView.resumeTimers();
                }

                if (isCanDoReadTask() && TaskServiceProxy.getTaskMonitorManager() != null) {

                    if (mProgressViewManager != null) {
                        mProgressViewManager.updateRoundBonusLocation();
                    }

                    TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(mProgressViewManager);
                    TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(this);
                    TaskServiceProxy.getTaskMonitorManager().onReshow(mUrl, FeedItemTypeHelper.TASK_TYPE_NEWS, 128, mMediaId, true);
                }
                // Sends a title deferred while hidden, once, and clears the flag first.
                if (mIsOnReceiveTitleNoVisibleToUser) {
                    mIsOnReceiveTitleNoVisibleToUser = false;
                    if (isCanDoReadTask() && TaskServiceProxy.getTaskMonitorManager() != null) {
                        TaskServiceProxy.getTaskMonitorManager().onReceivedTitle();
                    }
                }
            }
        } else {
            // Hiding the tab pauses the web view and tells the task monitor the page was left,
            // whether or not the fragment is resumed.
            if (mBrowserWebView != null) {
                mBrowserWebView.onPause();
            }

            if (isCanDoReadTask() && TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onBack();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonLogger.logDebugWithTag("cpc", "cpcFragment-onResume");
        mIsOnResume = true;
        // Resuming while hidden only sets mIsOnResume; the web view stays paused until
        // setUserVisibleHint(true) arrives.
        if (mIsVisibleToUser) {
            if (mBrowserWebView != null) {
                mBrowserWebView.onResume();
                mBrowserWebView.resumeTimers();
            }

            if (isCanDoReadTask() && TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onCpcResume(mUrl, mMediaId, mProgressViewManager, this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonLogger.logDebugWithTag("cpc", "cpcFragment-onPause");
        mIsOnResume = false;
        // The web view is always paused, but the task monitor is told only if the tab was visible,
        // the same condition onResume uses to report.
        if (mBrowserWebView != null) {
            mBrowserWebView.onPause();
        }

        if (isCanDoReadTask() && mIsVisibleToUser && TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().onPause();
        }
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored. The back button steps through history, and tapping the error
        // page retries mUrl, which after navigation is the last page whose title arrived.
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.news2345_iv_back) {
            clickBack();

        } else if (id == R.id.news2345_live_error_page) {
            if (mWebviewHandler != null) {
                mWebviewHandler.loadUrl(mUrl);
            }

        }
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public void onShowCustomView(View newsDetailVideoView) {
    }

    @Override
    public void showErrorPage(String errorCode, String errorDesp) {
        if (hasFinish()) {
            return;
        }
        // Callbacks may arrive on a background thread. In that case the work is posted to the
        // error view, and the finishing check runs again when it executes, because the activity
        // may close in between. With no error view, such a call is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onShowErrorPage(errorCode);
        } else {
            if (mErrorPageView != null) {
                mErrorPageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasFinish()) {
                            return;
                        }
                        onShowErrorPage(errorCode);
                    }
                });
            }
        }

    }

    @Override
    public void closeActivity() {
    }

    private void onShowErrorPage(String errorCode) {
        if (hasFinish()) {
            return;
        }
        // A second error while the error page is already visible shows a no-network toast instead;
        // otherwise the error page is revealed.
        if (mErrorPageView != null && mErrorPageView.getVisibility() == View.VISIBLE) {
            ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_no_network));
        } else {
            if (mErrorPageView != null) {
                mErrorPageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideErrorPage() {
        if (hasFinish()) {
            return;
        }
        // Routes to the main thread in the same way as showErrorPage.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onHideErrorPage();
        } else {
            if (mErrorPageView != null) {
                mErrorPageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasFinish()) {
                            return;
                        }
                        onHideErrorPage();
                    }
                });
            }
        }
    }

    @Override
    public MotionEventMonitor getMotionEventMonitor() {
        return mMotionEventMonitor;
    }

    private void onHideErrorPage() {
        if (hasFinish()) {
            return;
        }
        if (mErrorPageView != null) {
            mErrorPageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChange(int progress, int totalNum) {
        if (hasFinish()) {
            return;
        }
        if (mNewsProgressBar != null) {
            // Passes both values to the bar unchanged; nothing is sent once the activity is
            // finishing.
            mNewsProgressBar.onProgressEvent(progress, totalNum);
        }
    }

    @Override
    public void onPageFinish() {
    }

    /**
     * Cleared by the first title; every later title counts as a move to a new page.
     */
    private boolean isFirstReceivedTitle = true;

    /**
     * 更新任务
     *
     * @param url   当前页面返回前进需要用url赋值
     */

    @Override
    public void onReceiveTitle(String title, String url) {
        if (!isAdded()) {
            return;
        }
        // Each title re-registers this fragment and its progress view with the task monitor, as
        // long as the tab is task-enabled and visible.
        if (isCanDoReadTask() && mIsVisibleToUser && TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().setProgressViewManager(mProgressViewManager);
            TaskServiceProxy.getTaskMonitorManager().setBaseDetailFragment(this);
            TaskServiceProxy.getTaskMonitorManager().updateListenerAndFragmentWeak();
        }

        // Example: the title from the initial load only flips the flag. A title after a tapped
        // link also reports a new detail and that link's url, then the title report follows.
        if (isFirstReceivedTitle) {
            isFirstReceivedTitle = false;
        } else {
            if (isCanDoReadTask() && mIsVisibleToUser) {
                if (mProgressViewManager != null) {
                    mProgressViewManager.updateRoundBonusLocation();
                }
                if (TaskServiceProxy.getTaskMonitorManager() != null) {
                    TaskServiceProxy.getTaskMonitorManager().onOpenNewDetail();
                    TaskServiceProxy.getTaskMonitorManager().onShouldOverrideUrl(url, FeedItemTypeHelper.TASK_TYPE_NEWS, mMediaId);
                }
            }

        }
        // While hidden, the title report is deferred through the flag that setUserVisibleHint
        // replays.
        if (mIsVisibleToUser) {
            if (isCanDoReadTask() && TaskServiceProxy.getTaskMonitorManager() != null) {
                TaskServiceProxy.getTaskMonitorManager().onReceivedTitle();
            }
        } else {
            mIsOnReceiveTitleNoVisibleToUser = true;
        }
        // mUrl is updated only after the task calls above, which use the url parameter directly,
        // so retries and scroll reports then target the page now shown.
        mUrl = url;
        hideOrShowBackBtn();


    }

    @Override
    public void isPayCoin() {

    }

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        // Both scroll callbacks share one handler.
        onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (isCanDoReadTask() && mIsVisibleToUser && mBrowserWebView != null && TaskServiceProxy.getTaskMonitorManager() != null) {
            // Reports the web view's current vertical offset rather than the t argument, together
            // with mUrl.
            TaskServiceProxy.getTaskMonitorManager().onPageScrolled(mBrowserWebView.getScrollY(), mUrl, 128);
        }

    }

    @Override
    public INewsItemModel getCurrentNewsItemModel() {
        return null;
    }

    @Override
    public void onLoadUrl(String url) {
    }

    @Override
    public void onReLoadUrl(String url) {
    }

    /**
     * Reloads mUrl through the handler; does nothing before onCreateView runs or if the web view
     * could not be built.
     */
    public void reloadUrl() {
        if (this.mWebviewHandler != null) {
            this.mWebviewHandler.reloadUrl(this.mUrl);
        }
    }

    /**
     * Null is ignored. The media id stays unchanged, and the JavaScript bridges already built keep
     * the old channel type.
     */
    public void updateChannelModel(ChannelNewsDataModel channelModel) {
        if (channelModel != null) {
            mUrl = channelModel.url;
            mChannelType = channelModel.type;
            mIsSupportTask = channelModel.isSupportTask();

        }
    }

    @Override
    public ViewGroup getDotaskTipsView() {
        return null;
    }


}
