/*
 * Acts as the single process-wide controller that owns the browser's TabControl and links tabs,
 * the optional WebUiManager page UI and the hosting activity. Tab events come in through the
 * ITabOperListener field and are routed to history recording, downloads, file choosers and URL
 * interception. Public methods create, switch, close and restore tabs, and they keep the page UI
 * in step when one is set. A download first passes a storage-permission request; an .apk link may
 * then go through an app-replacement lookup whose callback re-enables clicks. Pausing holds a
 * partial wake lock, which a delayed handler message or onResume releases, and restoring is split
 * between saveRestorePageInfo and a later restore call.
 */
package com.veltetor.browser.webframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.veltetor.browser.downloadprovider.downloads.DownloadHelpers;
import com.veltetor.browser.qqstore.IAppReplaceCallBack;
import com.veltetor.browser.qqstore.QQAppDownloadManager;
import com.veltetor.browser.qqstore.model.QQAppReplaceBean;
import com.veltetor.browser.tab.ITab;
import com.veltetor.browser.tab.ITabOperListener;
import com.veltetor.browser.tab.TabControl;
import com.veltetor.browser.webpage.WebUiManager;
import com.veltetor.browser.webview.BrowserWebView;
import com.zensanor.commonlib.utils.ContextUtils;
import com.veltetor.utils.HandlerUtils;
import com.veltetor.utils.UrlUtils;
import com.alneria.util.CommonLogger;
import com.alneria.util.CommonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.seltarel.light2345.baseservice.utils.ThreadPoolManager;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.utils.browser.CommonPermissionSdkHelper;
import com.beltemex.absservice.utils.browser.BrowserLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class WebFrameController implements IWebViewController, HandlerUtils.OnReceiveMessageListener {

    /**
     * onActivityResult forwards a result to the file chooser only when its request code equals
     * this value; results with any other code are ignored here.
     */
    static final int REQUEST_FILE_CHOOSER = 4;
    /**
     * Identifies the delayed message that onPause posts. handlerMessage releases the wake lock
     * when it arrives, and releaseWakeLock removes it when the lock is released early.
     */
    private static final int MSG_RELEASE_WAKE_LOCK = 107;
    @NonNull
    public TabControl tabControl;
    /**
     * Set once by getInstance and never cleared in this class, so the controller outlives any
     * single activity unless setActivity swaps the activity in.
     */
    private static WebFrameController instance;

    /**
     * Used for permission requests, downloads, wake-lock creation and finishing when the last tab
     * closes; setActivity replaces it and passes the new value on to frameHelper.
     */
    public Activity activity;

    @NonNull
    private HandlerUtils.MessageHandler handler;
    @NonNull
    private WebFrameHelper frameHelper;
    /**
     * Created lazily by either file-chooser callback and then reused; onDestroy completes an
     * unfinished one and drops it.
     */
    private FileChooserHandler fileChooser;
    /**
     * Created on the first onPause that has a current tab, then reused across pauses.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Filled by saveRestorePageInfo and replayed by restore; each save replaces the previous one.
     */
    private PendingRestoreInfo pendingRestore;
    /**
     * Optional: while it is null, UI refreshes are skipped, and both loadUrl and
     * loadUrlInBackground return without loading anything.
     */
    @Nullable
    private WebUiManager pageController;


    /**
     * Private, so getInstance is the only way to build one. The TabControl receives this
     * controller, and the handler delivers its messages back to handlerMessage.
     */
    private WebFrameController(Activity activity) {
        this.activity = activity;
        tabControl = new TabControl(this);
        handler = new HandlerUtils.MessageHandler(this);
        frameHelper = new WebFrameHelper(this, activity);
    }

    /**
     * Cancels the pending timed release before releasing, so a message posted by an earlier pause
     * cannot later fire against a lock that a newer onPause acquired. Does nothing when no lock
     * exists or it is not held; any error is printed and swallowed.
     */
    private void releaseWakeLock() {
        try {
            if (null != wakeLock && wakeLock.isHeld()) {
                if (null != handler)
                    handler.removeMessages(MSG_RELEASE_WAKE_LOCK);
                wakeLock.release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked creation under the class lock. The activity argument is used only on the
     * first call; later calls return the existing instance whatever they pass, so a new activity
     * must be supplied through setActivity.
     */
    public static WebFrameController getInstance(Activity activity) {
        if (instance == null) {
            synchronized (WebFrameController.class) {
                if (instance == null) {
                    instance = new WebFrameController(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Bridge through which tabs report events back to this controller; handed out by
     * getTabOperListener.
     */
    private ITabOperListener tabOperListener = new ITabOperListener() {

        @Override
        public void doUpdateVisitedHistory(ITab tab, boolean isReload) {
            String url = tab == null ? null : tab.getOriginalUrl();
            if (!TextUtils.isEmpty(url) && !url.regionMatches(true, 0, "about:", 0, 6)) {
                DataController.getInstance().addHistory(url);
            }
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public long getTabNextId() {
            TabControl tc = tabControl;
            // Falls back to 0 when there is no TabControl.
            return tc == null ? 0 : tc.getNextId();
        }

        @Override
        public void onCaptureFinished(ITab tab) {
            // Only notifies when a thumbnail listener has been registered on the TabControl.
            TabControl.OnThumbnailUpdatedListener listener = tabControl.getThumbnailListener();
            if (listener != null) {
                listener.onThumbnailUpdated(tab);
            }
        }

        @Override
        public void onDownloadStart(ITab tab, String url, String userAgent, String contentDisposition, String mimetype, String referer, long contentLength) {
            // Page-initiated downloads go through the same gate as direct calls, so they are
            // dropped while clicks are blocked.
            requestDownload(tab, url, userAgent, contentDisposition, mimetype, referer, contentLength);
        }

        @Override
        public void onRequestFocus(ITab tab) {
            // Makes the tab current and, through setActiveTab, refreshes the page UI for it.
            setActiveTab(tab);
        }

        @Override
        public void onShowFileChooser(ValueCallback<Uri[]> uploadMsg, String acceptType, String capture) {
            // Both chooser entry points share one handler instance, which is created on first use.
            if (null == fileChooser) {
                fileChooser = new FileChooserHandler(WebFrameController.this, activity);
            }
            fileChooser.onShowFileChooser(uploadMsg, acceptType, capture);
        }

        @Override
        public boolean onUnhandledKeyEvent(KeyEvent event) {
            // Forwards the event only when checkActivity accepts the activity: ACTION_DOWN goes to
            // onKeyDown, and every other action goes to onKeyUp.
            if (event != null && ContextUtils.checkActivity(activity)) {
                return event.getAction() == KeyEvent.ACTION_DOWN ? activity.onKeyDown(event.getKeyCode(), event) : activity.onKeyUp(event.getKeyCode(), event);
            }
            return false;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsgs, String acceptType, String capture) {
            if (null == fileChooser) {
                fileChooser = new FileChooserHandler(WebFrameController.this, activity);
            }
            fileChooser.openFileChooser(uploadMsgs, acceptType, capture);
        }

        @Override
        public boolean shouldOverrideUrlLoading(ITab tab, WebView view, String url) {
            // The URL is recorded before the decision is made; the helper's return value is the
            // override decision.
            UrlLoadHelper.recordUrl(url);
            return frameHelper.shouldOverrideUrlLoading(tab, view, url);
        }
    };

    /**
     * Deletes the stored thumbnails of all tabs whose ids are not in the given list.
     */
    private static class ThumbnailCleanupTask implements Runnable {
        private Context appContext;
        private List<Long> keepTabIds;

        ThumbnailCleanupTask(Context context, List<Long> tabIds) {
            // Holds the application context, so the background task keeps no reference to the
            // activity.
            appContext = context.getApplicationContext();
            keepTabIds = tabIds;
        }

        @Override
        public void run() {
            try {
                ContentResolver resolver = appContext.getContentResolver();
                // A null or empty keep-list means no tab survived, so every thumbnail row is
                // deleted.
                if (keepTabIds == null || keepTabIds.size() == 0) {
                    resolver.delete(BrowserContract.Thumbnails.CONTENT_URI, null, null);
                } else {
                    int size = keepTabIds.size();
                    // Builds the selection inline from the ids: [3, 7] gives "_id not in (3,7)",
                    // and [5] gives "_id not in (5)". No selection arguments are used.
                    StringBuilder selectBuilder = new StringBuilder();
                    selectBuilder.append("_id").append(" not in (");
                    for (int i = 0; i < size; i++) {
                        selectBuilder.append(keepTabIds.get(i));
                        if (i < size - 1) {
                            selectBuilder.append(",");
                        }
                    }
                    selectBuilder.append(")");
                    resolver.delete(BrowserContract.Thumbnails.CONTENT_URI, selectBuilder.toString(), null);
                }
            } catch (Exception e) {
                // The task runs on a pool thread; failures are printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    public void clearCurrentCache() {
        ITab tab = getCurrentTab();
        if (null != tab) {
            tab.clearCache();
        }
    }

    /**
     * Used by createNewTab when it reuses the current tab at the tab limit. The WebView is
     * detached, the tab is re-added and attached to the page UI, and then it is activated.
     */
    protected void switchToNewTab(ITab tab) {
        detachWebView(tab);
        if (tabControl != null) tabControl.addTab(tab);
        if (pageController != null) pageController.attachTab(tab);
        setActiveTab(tab);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // Keeps frameHelper pointing at the same activity as this controller.
        if (frameHelper != null) frameHelper.setActivity(activity);
    }

    /**
     * With one tab, removes it and finishes the activity. Otherwise it picks the left neighbour,
     * else the right one, else a new unfocused tab. With tabs [A,B,C], closing C switches to B,
     * and closing A also switches to B.
     */
    protected void closeTabAndSwitch(boolean forced) {
        if (tabControl == null) return;
        if (tabControl.getCount() == 1) {
            tabControl.removeTab(getCurrentTab());
            activity.finish();
            return;
        } else {
            ITab tab = tabControl.getCurrentTab();
            int pos = tabControl.getCurrentIndex();
            ITab newTab = null;
            if (pos > 0) {
                newTab = tabControl.getTab(pos - 1);
            } else if (pos < tabControl.getCount() - 1) {
                newTab = tabControl.getTab(pos + 1);
            }
            if (newTab == null) {
                newTab = createNewTab(false, false);
            }
            // Forced mode only changes TabControl's current tab and skips the page-UI refresh that
            // setActiveTab would do.
            if (forced) {
                tabControl.setCurrentTab(newTab);
            } else if (tab != newTab) {
                setActiveTab(newTab);
            }
            // The replacement is already current at this point, so closeTab routes the old tab to
            // removeTab rather than back into this method.
            closeTab(tab);
        }
    }

    @Override
    public void avoidContinuousClick() {
        this.clickAllowed = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebFrameController.this.clickAllowed = true;
            }
        }, 500);
    }

    /**
     * Gates requestDownload; it is cleared by avoidContinuousClick, by scheduleClickReenable and
     * by the APK-replacement branch.
     */
    private boolean clickAllowed = true;
    /**
     * When false, the next APK download skips replacement and is reported as a download by another
     * app; the flag is then set back to true, so each false setting covers one download.
     */
    private boolean replaceApkAllowed = true;

    public void requestDownload(ITab tab, String url, String userAgent, String contentDisposition, String mimeType, String referer, long contentLength) {
        // Silently ignored while clicks are blocked or the tab is null. Storage permission is
        // requested first, then download permission, and the callback carries the URL, length,
        // disposition and MIME type. The activity must be a FragmentActivity, or the cast throws.
        if (clickAllowed && tab != null) {
            StoragePermissionManger.getInstance().requestPermission(activity, () -> CommonPermissionSdkHelper.requestDownloadPermission((FragmentActivity) activity, new DownloadPermissionCallback(this, url, contentLength, contentDisposition, mimeType)));
        }
    }

    final boolean startApkDownload(String fileUrl, long length, String filename, String mimeType) {
        boolean result;
        String apkUrl = extractApkUrl(fileUrl);
        if (TextUtils.isEmpty(apkUrl) || !replaceApkAllowed) {
            result = DownloadHelpers.startDownload(activity, fileUrl, length, filename, mimeType);
            if (!replaceApkAllowed) {
                replaceApkAllowed = true;
                NewsAnalytics.onEvent("pop_download_apk", "pop_download_apk_by_otherapp");
                StatisticsReporter.report(PropEvent.ofEventId("show").type("download").pageName("downloadpop").position("otherapp"));
            }
            // Blocks clicks for 500 ms after a direct download, whatever the download returned.
            scheduleClickReenable(result);
        } else {
            // Clicks stay blocked until an ApkReplaceCallback reaches avoidContinuousClick, which
            // re-enables them 500 ms later. Both callback methods still make that call when the
            // activity is gone or finishing, and skip it only when the controller has been collected.
            clickAllowed = false;
            // False means nothing has started yet; the download begins inside the callback.
            result = false;
            QQAppDownloadManager.replaceAppByUrl(apkUrl, new ApkReplaceCallback(fileUrl, length, filename, mimeType, activity, this));
        }
        return result;
    }

    /**
     * Clears clickAllowed and posts a runnable that sets it back after 500 ms; the boolean
     * argument does not change the delay.
     */
    private void scheduleClickReenable(boolean immediate) {
        this.clickAllowed = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WebFrameController.this.clickAllowed = true;
            }
        }, 500);
    }

    /**
     * Only the current tab is touched. A view can have only one parent, so its WebView is taken
     * out of its container before the tab is re-added or removed.
     */
    private void detachWebView(ITab tab) {
        if (tab != null && tab == getCurrentTab()) {
            BrowserWebView webView = tab.getWebView();
            ViewGroup parent = tab.getWebViewContainer();
            if (webView != null && parent != null) {
                parent.removeView(webView);
            }
        }
    }

    /**
     * Holds the activity and controller weakly, so a pending lookup keeps neither of them alive. A
     * usable replacement downloads through downloadAppFromInfo; otherwise the original URL is
     * downloaded.
     */
    static class ApkReplaceCallback implements IAppReplaceCallBack<QQAppReplaceBean> {

        WeakReference<Activity> activityRef;
        WeakReference<IWebViewController> controllerRef;
        String mimeType;
        String contentDisposition;
        String url;
        long contentLength;

        public ApkReplaceCallback(String url, long contentLength, String contentDisposition, String mimeType, Activity activity, IWebViewController controller) {
            this.url = url;
            this.contentDisposition = contentDisposition;
            this.contentLength = contentLength;
            this.mimeType = mimeType;
            this.activityRef = new WeakReference<Activity>(activity);
            this.controllerRef = new WeakReference<IWebViewController>(controller);
        }

        @Override
        public void onSuccess(@Nullable QQAppReplaceBean s) {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                IWebViewController pending = controllerRef == null ? null : controllerRef.get();
                if (pending != null) pending.avoidContinuousClick();
                return;
            }
            // If the controller has been collected, nothing is downloaded and clicks are not
            // re-enabled from here.
            if (controllerRef == null || controllerRef.get() == null) return;
            Activity activity = activityRef.get();
            IWebViewController controller = controllerRef.get();
            // The replacement is used only when body, appInfo and a non-empty apkUrl are all
            // present. appInfo is then tagged with the original URL, a success flag, the head's
            // replaceTag when a head exists, and a business id.
            if (s != null && s.body != null && s.body.appInfo != null && !TextUtils.isEmpty(s.body.appInfo.apkUrl)) {
                BrowserLogger.debug("ReplaceRequest", "url  " + s.body.appInfo.apkUrl);
                s.body.appInfo.originalUrl = this.url;
                s.body.appInfo.replaceSuccess = true;
                if (s.head != null)
                    s.body.appInfo.replaceTag = s.head.replaceTag;
                s.body.appInfo.businessId = "YOUR_BUSINESS_ID";
                DownloadHelpers.downloadAppFromInfo(activity, url, contentLength, contentDisposition, mimeType, s.body.appInfo);
            } else {
                // Any incomplete reply falls back to downloading the original URL.
                DownloadHelpers.startDownload(activity, url, contentLength, contentDisposition, mimeType);
            }
            controller.avoidContinuousClick();
        }

        @Override
        public void onError() {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                IWebViewController pending = controllerRef == null ? null : controllerRef.get();
                if (pending != null) pending.avoidContinuousClick();
                return;
            }
            if (controllerRef == null || controllerRef.get() == null) return;
            Activity activity = activityRef.get();
            IWebViewController controller = controllerRef.get();
            // A failed lookup still downloads the original URL.
            DownloadHelpers.startDownload(activity, url, contentLength, contentDisposition, mimeType);
            controller.avoidContinuousClick();
        }
    }

    /**
     * Examples: "x/a.apk" is returned unchanged, and "x/a.apk?v=1" becomes "x/a.apk". "x/a.APK"
     * (the match is case-sensitive), "?a.apk" (query at index 0) and "x/a.apk#t" all give null.
     */
    private String extractApkUrl(String url) {
        if (TextUtils.isEmpty(url)) return null;
        if (url.endsWith(".apk")) return url;
        int pos = url.indexOf("?");
        if (pos > 0) {
            url = url.substring(0, pos);
            if (url.endsWith(".apk")) {
                return url;
            }
        }
        return null;
    }

    @Override
    public boolean canGoForward() {
        ITab tab = getCurrentTab();
        return tab != null && tab.canGoForward();
    }

    @Override
    public long canRestoreState(Bundle savedInstance, boolean isLowMemory) {
        return tabControl.canRestore(savedInstance, isLowMemory);
    }

    @Override
    public boolean checkOrCreateActiveTab() {
        ITab tab = getCurrentTab();
        if (tab == null) {
            createNewTab(true, false);
        }
        return getCurrentTab() != null;
    }

    @Override
    public void closeCurrentTab() {
        closeTabAndSwitch(false);
    }

    /**
     * Closes the current tab only when its back/forward list is null or has no entries.
     */
    @Override
    public void closeEmptyTab() {
        ITab currentTab = getCurrentTab();
        if (currentTab != null) {
            WebBackForwardList list = currentTab.copyBackForwardList();
            if (list == null || list.getSize() == 0) {
                closeCurrentTab();
            }
        }
    }

    @Override
    public void closeTab(ITab tab) {
        // The current tab is closed with a switch to a neighbour; any other tab is just removed.
        if (tab == getCurrentTab()) {
            closeCurrentTab();
        } else {
            removeTab(tab);
        }
    }

    @Override
    public ITab createNewTab(boolean setFocused, boolean useCurrent) {
        if (tabControl == null) {
            return null;
        }
        ITab tab = null;
        if (tabControl.canCreateTab()) {
            tab = tabControl.createTab();
            if (setFocused) {
                setActiveTab(tab);
            }
        } else if (useCurrent) {
            tab = tabControl.getCurrentTab();
            if (tab != null) {
                switchToNewTab(tab);
            }
        } else if (pageController != null) {
            pageController.showMaxTabsWarning();
        }
        return tab;
    }

    @Override
    public Bundle createSaveState() {
        Bundle state = new Bundle();
        if (tabControl != null) tabControl.saveState(state);
        // The date is added only when TabControl wrote state, so an empty bundle means there is
        // nothing to restore.
        if (!state.isEmpty()) {
            state.putSerializable("lastActiveDate", Calendar.getInstance());
        }
        return state;
    }


    public void setPageController(WebUiManager controller) {
        this.pageController = controller;
    }

    @Override
    public ITab getCurrentTab() {
        return tabControl == null ? null : tabControl.getCurrentTab();
    }

    @Override
    public String getCurrentTabTitle() {
        if (tabControl == null) return null;
        String title = null;
        ITab tab = tabControl.getCurrentTab();
        if (tab != null) {
            WebView webview = tab.getWebView();
            if (webview != null) {
                title = webview.getTitle();
            }
            if (TextUtils.isEmpty(title)) {
                title = tab.getTitle();
            }
        }
        return title;
    }

    @Override
    public String getCurrentTabUrl() {
        String url = null;
        ITab currentTab = getCurrentTab();
        if (currentTab != null) {
            url = currentTab.getUrl();
            if (TextUtils.isEmpty(url)) {
                WebView webView = currentTab.getWebView();
                if (null != webView) {
                    url = webView.getUrl();
                }
            }
        }
        return url;
    }

    @Override
    public TabControl getTabControl() {
        return tabControl;
    }

    @Override
    public int getTabCount() {
        if (tabControl == null)
            return 1;
        int count = tabControl.getCount();
        return count < 1 ? 1 : count;
    }

    @Override
    public int getTabFromType() {
        ITab currentTab = getCurrentTab();
        // Returns 0 when no tab is current.
        return currentTab != null ? currentTab.getLoadFromType() : 0;
    }

    @Override
    @NonNull
    public ITabOperListener getTabOperListener() {
        return tabOperListener;
    }

    @Override
    public void handlerMessage(Message msg) {
        if (msg.what == MSG_RELEASE_WAKE_LOCK) {
            try {
                if (null != wakeLock && wakeLock.isHeld()) {
                    wakeLock.release();
                    tabControl.releaseTabResources();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean inPageLoad() {
        return getCurrentTab() != null && getCurrentTab().inPageLoad();
    }

    @Override
    public boolean isCurrentTab(ITab tab) {
        if (tab == null) return false;
        return (tab == getCurrentTab());
    }

    @Override
    public void loadUrl(ITab tab, String url, Map<String, String> extra, int source, boolean inPageOnly) {
        if (tab == null) {
            tab = createNewTab(inPageOnly, true);
        }
        if (tab == null || pageController == null) return;
        if (frameHelper != null && frameHelper.isPending()) {
            // A pending helper state is refreshed before the new load begins.
            frameHelper.refresh();
        }
        if (!UrlUtils.isUrl(url) && UrlUtils.isUrl("http://" + url)) {
            url = "http://" + url;
        }
        // In-page loads switch the page UI to the tab before loading.
        if (inPageOnly) pageController.switchToTab(tab);
        tab.loadUrl(url, extra, source);
    }

    /**
     * 后台加载某个url
     */
    @Override
    public void loadUrlInBackground(WebView webviewZone, String url) {
        // The given WebView is not used: fullscreen is enabled and the URL opens in a new
        // unfocused tab with source 0.
        if (null == pageController) return;
        pageController.setFullscreenEnabled(true);
        openTab(url, false, false, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (fileChooser != null) {
                fileChooser.onActivityResult(resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a tab showing an error page is relaid out: landscape passes true, portrait passes
        // false, and any other orientation leaves it unchanged.
        ITab tab = tabControl.getCurrentTab();
        if ((newConfig == null) || (tab == null)) return;
        if (!tab.hasErrorPage()) return;
        int ort = newConfig.orientation;
        if (ort == Configuration.ORIENTATION_LANDSCAPE) {
            tab.changeErrorPageLayout(true);
        } else if (ort == Configuration.ORIENTATION_PORTRAIT) {
            tab.changeErrorPageLayout(false);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the lock first. An unfinished chooser is completed with result code 0 and no
        // data, and the current tab is removed, detaching its WebView, before TabControl is
        // destroyed.
        releaseWakeLock();
        if (fileChooser != null && !fileChooser.isFinished()) {
            fileChooser.onActivityResult(0, null);
            fileChooser = null;
        }
        if (tabControl != null) {
            ITab tab = tabControl.getCurrentTab();
            if (tab != null) {
                removeTab(tab);
            }
            tabControl.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ITab tab = getCurrentTab();
        if (tab == null) return false;
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) return false;
        WebView webview = tab.getWebView();
        if (webview == null) return false;

        webview.getUrl();

        return false;
    }

    @Override
    public void onOpenHomePage() {
        if (getCurrentTab() == null) {
            createNewTab(true, false);
        }
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onPause() {
        // Acts only when a tab is current. The tab is paused, a partial wake lock tagged "Browser"
        // is acquired without a timeout, and a release is scheduled after 5*60*1000 = 300000 ms.
        // That message is posted even if acquiring failed.
        ITab tab = getCurrentTab();
        if (tab != null) {
            tab.pause();
            try {
                if (wakeLock == null) {
                    PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                    if (powerManager != null)
                        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Browser");
                }
                if (null != wakeLock) wakeLock.acquire();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            handler.sendMessageDelayed(handler.obtainMessage(MSG_RELEASE_WAKE_LOCK), 5 * 60 * 1000);
        }
    }

    @Override
    public void onResume() {
        // Clears the paused flag and resumes the tab. Releasing the lock also cancels the timed
        // release, so tab resources are kept when the app returns within five minutes.
        BrowserSettings.getInstance().setLastRunPaused(false);
        ITab currentTab = getCurrentTab();
        if (currentTab != null) {
            currentTab.resume();
        }
        releaseWakeLock();
    }

    @Override
    public void onSaveInstanceState() {
        // Records the paused flag, the pause time in milliseconds, and whether the only tab is a
        // home tab, then dismisses the bottom menu if a page controller exists.
        BrowserSettings.getInstance().setLastRunPaused(true);
        PopNewsCacheUtil.putLong("app_last_pause_time", System.currentTimeMillis());
        PopNewsCacheUtil.putBoolean("app_last_pause_one_tab_home", tabControl.isSingleHomeTab());
        if (null != pageController) {
            pageController.dismissBottomMenu();
        }
        CommonUtils.onAppPause(activity);
    }

    @Override
    public void onTabCountChanged() {
        if (pageController != null)
            pageController.dismissBottomPopups();
    }

    @Override
    public void onUaChanged() {
        if (tabControl != null) tabControl.updateUserAgent();
    }


    @Override
    public ITab openTab(String url, boolean setFocus, boolean incognito, int source) {
        // setFocus both focuses the new tab and, through loadUrl's inPageOnly, switches the page
        // UI to it. A null URL leaves the tab empty.
        ITab tab = createNewTab(setFocus, incognito);
        if (tab != null) {
            if (url != null) loadUrl(tab, url, null, source, setFocus);
        }
        return tab;
    }

    @Override
    public void removeTab(ITab tab) {
        // Detaches the WebView first when the tab is current, then drops the tab from TabControl.
        detachWebView(tab);
        if (null != tabControl)
            tabControl.removeTab(tab);
    }

    @Override
    public void restore() {
        // Removes the current tab before replaying. Without a prior saveRestorePageInfo, only that
        // removal happens.
        if (tabControl != null) {
            ITab current = tabControl.getCurrentTab();
            tabControl.removeTab(current);
        }
        PendingRestoreInfo pendingRestoreInfo = pendingRestore;
        if (pendingRestoreInfo != null) {
            restoreTabs(pendingRestoreInfo.savedState, pendingRestoreInfo.savedIntent, pendingRestoreInfo.restoreId, pendingRestoreInfo.restoreFlag);
        }
    }

    @Override
    public void saveRestorePageInfo(Bundle savedInstanceState, Intent intent, long restoreDate, boolean needRecoverPages) {
        pendingRestore = new PendingRestoreInfo();
        pendingRestore.savedState = savedInstanceState;
        pendingRestore.savedIntent = intent;
        pendingRestore.restoreId = restoreDate;
        pendingRestore.restoreFlag = needRecoverPages;
    }

    /**
     * After TabControl restores its state, the tab count change is announced and thumbnails of
     * tabs that were not restored are deleted on a pool thread. The restored current tab is then
     * activated and success is reported.
     */
    private void restoreTabs(Bundle savedInstanceState, Intent intent, long restoreDate, boolean needRecoverPages) {
        if (tabControl == null)
            return;
        tabControl.restoreState(savedInstanceState, restoreDate, needRecoverPages, true);
        List<ITab> tabs = tabControl.getTabs();
        CommonLogger.logDebugWithTag("PreloadTab", "Restore tab size: " + tabs.size());
        onTabCountChanged();
        ArrayList<Long> tabIds = new ArrayList<>(tabs.size());
        for (ITab t : tabs) {
            tabIds.add(t.getId());
        }
        ThreadPoolManager.getInstance().execute(new ThumbnailCleanupTask(activity, tabIds));
        setActiveTab(tabControl.getCurrentTab());
        NewsAnalytics.onEvent("popEventSetRecoverPagesSuccess");
        StatisticsReporter.report(PropEvent.ofEventId("success").type("renewweb").pageName("home").position("bottompop"));
    }

    @Override
    public void setActiveTab(ITab tab) {
        // Null is ignored. The touch listener is cleared, and the page-UI refresh is skipped when
        // there is no page controller or the tab shows the home page.
        if (null == tab) return;
        WebView view = tab.getWebView();
        if (view != null) view.setOnTouchListener(null);
        if (tabControl != null) tabControl.setCurrentTab(tab);
        if (pageController == null || tab.isHomePageShow()) return;
        pageController.switchToTab(tab);
        pageController.updateAddressBar(tab);
        pageController.updateSecurityState(tab);
        pageController.onProgressChanged2(tab);
    }

    @Override
    public void setAllowReplaceApkInDownloading(boolean allowed) {
        // Covers only the next APK download, because startApkDownload sets it back to true after
        // using it.
        this.replaceApkAllowed = allowed;
    }

    @Override
    public void setNightMode(boolean nightMode) {
        // The current tab is set first and then again inside the loop over all tabs; null entries
        // are skipped.
        ITab current = getCurrentTab();
        if (current != null) current.setNightMode(nightMode);
        for (ITab tab : tabControl.getTabs()) {
            if (tab == null) continue;
            tab.setNightMode(nightMode);
        }
    }

    @Override
    public void loadUrl(ITab tab, String url, int source) {
        // Uses no extra headers and loads in-page.
        loadUrl(tab, url, null, source, true);
    }

    @Override
    public void loadUrl(String url, int source) {
        // With no current tab, loadUrl creates one first.
        loadUrl(getCurrentTab(), url, null, source, true);
    }

    @Override
    public void setOrientationScreen(String orientation) {

    }

    /**
     * Holds the four saveRestorePageInfo arguments until restore passes them to restoreTabs.
     */
    private final class PendingRestoreInfo {
        Bundle savedState;
        Intent savedIntent;
        long restoreId;
        boolean restoreFlag;
    }
}
