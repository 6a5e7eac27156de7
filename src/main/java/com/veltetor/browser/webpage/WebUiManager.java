/*
 * Connects one browser web fragment's views to its tab controller and sends tab events on to the
 * address bar, bottom bar and progress bar presenters. The constructor runs init, which reads
 * views from the fragment and makes this object the page controller of the WebFrameController.
 * initBottomBar must be called separately, because bottomBarPresenter stays null until then.
 * attachTab puts a tab's WebView into the web container and gives the tab tabEventListener, whose
 * callbacks lead to the methods ending in 2. Fullscreen video is on exactly while customView is
 * non-null, and orientation and ad-block counts come back through messageHandler.
 */
package com.veltetor.browser.webpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.veltetor.browser.R;
import com.veltetor.browser.adblock.AdBlockSettings;
import com.veltetor.browser.address.TitleBarHelper;
import com.veltetor.browser.black.BlackCountDownDialog;
import com.veltetor.browser.black.BlackListHelper;
import com.veltetor.browser.bottombar.BottomNavBarLayout;
import com.veltetor.browser.bottombar.WebBottomBarPresenter;
import com.veltetor.browser.bottommenu.OnMenuClickListener;
import com.veltetor.browser.progress.NumberProgressBar;
import com.veltetor.browser.progress.ProgressBarController;
import com.veltetor.browser.tab.ITab;
import com.veltetor.browser.tab.OnTabEventListener;
import com.veltetor.browser.tab.Tab;
import com.veltetor.browser.ui.FullscreenHolderLayout;
import com.veltetor.browser.webframe.DataController;
import com.veltetor.browser.webframe.WebFrameController;
import com.veltetor.utils.ActivityStateUtils;
import com.veltetor.utils.HandlerUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.alneria.util.ToastUtils;
import com.alneria.util.ScreenUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.ThreadPoolManager;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.slstatistics.StatisticsReporter;

/**
 * 
 * UI管理器
 *
 */
public class WebUiManager implements HandlerUtils.OnReceiveMessageListener {

    private static final String TAG = "WebUiManager";
    
    /** 退出全屏后恢复之前的屏幕方向 */
    private static final int MSG_RESTORE_ORIENTATION = 3;

    /** adblock拦截网页数 */
    private static final int MSG_ADBLOCK_COUNT = 1003;

    /**
     * Holds the current tab's WebView, placed by attachTab; it is also handed to the tab as its
     * WebView container.
     */
    private FrameLayout webContainer;
    
    /**
     * The fullscreen view supplied through WebChromeClient; isFullscreen tests only this field, so
     * it must be cleared on every exit path.
     */
    private View customView;

    private Activity activity;

    /**
     * Wrapper added to the window decor view around customView; exitCustomView sets it to null on
     * every path.
     */
    private FrameLayout fullscreenHolder;

    private TitleBarHelper addressBarPresenter;
    
    private BottomNavBarLayout bottomNavBar;

    private ProgressBarController progressPresenter;

    /**
     * Obtained through WebFrameController.getInstance in init and told that this manager is its
     * page controller.
     */
    private WebFrameController tabManager;

    /**
     * At most one countdown dialog is referenced at a time; showBlackCountDown replaces it only
     * when it is not showing.
     */
    private BlackCountDownDialog blackCountDownDialog;

    /**
     * Created in initBottomBar and null before that, so every use is null-checked.
     */
    private WebBottomBarPresenter bottomBarPresenter;

    /**
     * Tab whose WebView sits in webContainer; it changes only in attachTab, which detaches the
     * previous tab first.
     */
    private ITab currentTab;

    private BrowserWebFragment webFragment;

    private View toolbarView;
    private View homeView;
    /**
     * Set in showCustomView and told onCustomViewHidden when exitCustomView leaves fullscreen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private FrameLayout rootContainer;

    /**
     * Inflated on first request and returned again on later requests.
     */
    private View videoLoadingView;

    /** 进入全屏前的屏幕方向 **/
    private int savedOrientation;

    /**
     * Created in init with this object as its listener; it carries the orientation-restore and
     * ad-block count messages read in handlerMessage.
     */
    @NonNull
    private HandlerUtils.MessageHandler messageHandler;

    /**
     * Set on each newly attached tab; both callbacks do nothing.
     */
    private Tab.OnTabBackForwardListener backForwardListener = new Tab.OnTabBackForwardListener() {
        @Override
        public void onTabForward() {
        }

        @Override
        public void onTabBack() {
        }
    };

    /**
     * Installed by initBottomBar; it turns bottom bar button clicks into this manager's page
     * actions.
     */
    private WebBottomBarPresenter.WebTabListener webTabListener = new WebBottomBarPresenter.WebTabListener() {
        @Override
        public void onForwardOrStopButtonClick(boolean loading) {
            // With no current tab, every stop or forward click is ignored.
            if (currentTab == null) {
                return;
            }
            // One button acts as stop while loading and as forward otherwise; forward moves only
            // when the tab's history allows it.
            if (loading) {
                currentTab.stopLoading();
                // The title bar and buttons are refreshed right away, because stopping changes the
                // state they show.
                onTabStopLoading2(currentTab);
                WebView webView = currentTab.getWebView();
                // A stop at 20 percent progress or less while the tab shows its home page triggers
                // a reload; at 35 percent, or away from the home page, the stop stands.
                if (webView != null && webView.getProgress() <= 20 && currentTab.isHomePageShow()) {
                    webView.reload();
                }
            } else {
                if (currentTab.canGoForward()) {
                    currentTab.goForward();
                }
            }
        }

        @Override
        public void onGoBackClick() {
            // Uses the same order as the back key: leave fullscreen, close the menu, go back in
            // history, or else close the page.
            onBackPressed();
        }

        @Override
        public void onShowMenuButtonClick() {
        }

        @Override
        public void onRefreshButtonClick() {
            refreshPage();
        }

        @Override
        public void onHomePageButtonClick() {
            // The home button resets the tab and finishes the activity instead of navigating.
            closeWebPage();
        }
    };
    
    /**
     * All setup is done in init, which reads the fragment's activity and views at once.
     */
    public WebUiManager(@NonNull BrowserWebFragment fragment) {
        init(fragment);
    }

    /**
     * 关闭当前网页
     */
    private void closeWebPage() {
        // The current tab is reset before the activity check, so it is cleared even when the
        // activity is already gone.
        if (tabManager != null) {
            ITab tab = tabManager.getCurrentTab();
            if (tab != null) {
                tab.resetTab();
            }
        }
        
        if (ContextUtils.checkActivity(activity)) {
            activity.finish();
        }
    }

    /**
     * 刷新当前网页
     */
    private void refreshPage() {
        if (tabManager != null) {
            ITab tab = tabManager.getCurrentTab();
            if (tab != null) {
                // An error page is retried through the tab's own refresh; otherwise the tab's URL
                // is loaded again with 10 as the third argument.
                if (tab.hasErrorPage()) {
                    tab.refreshFailPage();
                } else {
                    tabManager.loadUrl(tab, tab.getUrl(), 10);
                }
            }
        }
    }

    /**
     * 退出全屏模式
     */
    private void exitCustomView() {
        // Without a custom view or a live activity, only the fields are cleared, so isFullscreen
        // returns false afterwards.
        if (customView == null || !ContextUtils.checkActivity(activity)) {
            fullscreenHolder = null;
            customView = null;
            return;
        }

        // Toolbars and the title bar come back before the holder leaves the decor view.
        setFullscreenLayout(false);

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        if (fullscreenHolder != null) {
            decor.removeView(fullscreenHolder);
            setFullscreenMode(false);
        }
        // The window fullscreen flag is cleared even when fullscreenHolder was already null.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullscreenHolder = null;
        customView = null;

        customViewCallback.onCustomViewHidden();

        // The saved orientation travels in arg1; on API 18 and below the message is sent after 100
        // ms, on later levels at once, and handlerMessage applies it.
        if (messageHandler != null) {
            Message message = new Message();
            message.what = MSG_RESTORE_ORIENTATION;
            message.arg1 = savedOrientation;
            int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel <= 18) {
                messageHandler.sendMessageDelayed(message, 100);
            } else {
                messageHandler.sendMessage(message);
            }
        }
    }

    /**
     * Reads the per-page block counter on a pool thread and posts it only when it is above zero
     * and both ad blocking and notices are enabled. The counter is reset even when nothing is
     * posted, so one page's count never adds to the next page's.
     */
    private void updateAdBlockCount() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int counter = AdBlockSettings.getCalculateCount("adblock_single_calculate");
                if (counter > 0 && AdBlockSettings.isAdBlockEnabled() && AdBlockSettings.isNoticeEnabled()) {
                    Message message = new Message();
                    message.what = MSG_ADBLOCK_COUNT;
                    message.arg1 = counter;
                    messageHandler.sendMessage(message);
                }
                AdBlockSettings.resetCalculateCount("adblock_single_calculate");
            }
        });
    }
    
    /**
     * 设置全屏模式
     */
    private void setFullscreenMode(boolean on) {
        // If the activity or fragment is gone, window flags and views are left as they are.
        if (!ContextUtils.checkActivity(activity) || !ActivityStateUtils.isFragmentAlive(webFragment)) {
            return;
        }
        
        // on=true sets the window fullscreen flag and hides the toolbar; false clears the flag and
        // shows the toolbar.
        if (on) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (toolbarView != null) {
                toolbarView.setVisibility(View.GONE);
            }
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (toolbarView != null) {
                toolbarView.setVisibility(View.VISIBLE);
            }
        }
        
        // The address bar layout visibility is set to the same on value.
        if (addressBarPresenter != null) {
            addressBarPresenter.setLayoutVisible(on);
        }
    }

    private void checkBlacklist(ITab tab) {
        // Tabs without a WebView and tabs showing an error page are not checked.
        if (tab == null || tab.getWebView() == null || tab.isErrorPage()) {
            return;
        }
        // A match on either the current or the original URL counts; with no match, the fragment's
        // black page overlay is hidden.
        if (BlackListHelper.isBlacklisted(tab.getUrl()) || BlackListHelper.isBlacklisted(tab.getOriginalUrl())) {
            handleBlacklistedTab(tab);
        } else {
            if (ActivityStateUtils.isFragmentAlive(webFragment)) {
                webFragment.setBlackPageVisible(false);
            }
        }
    }
    
    /**
     * Puts the WebChromeClient fullscreen view over the whole window and forces landscape, saving
     * the earlier orientation for exitCustomView.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        // if a view already exists then immediately terminate the new one
        if (customView != null && callback != null) {
            callback.onCustomViewHidden();
            return;
        }

        // savedOrientation is updated only when application resources are available; otherwise the
        // earlier value is kept.
        Resources resources = CommonUtil.getApplication().getResources();
        if (resources != null) {
            savedOrientation = activity.getRequestedOrientation();
        }

        Window window = activity.getWindow();
        // With no window nothing is added and customView stays null, so fullscreen stays off.
        if (window == null) {
            return;
        }

        FrameLayout decor = (FrameLayout) window.getDecorView();

        fullscreenHolder = new FullscreenHolderLayout(activity);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.MATCH_PARENT);
        // The view fills the holder and the holder fills the decor view, so it covers all app
        // content.
        fullscreenHolder.addView(view, params);
        decor.addView(fullscreenHolder, params);
        customView = view;
        setFullscreenLayout(true);
        setFullscreenMode(true);
        this.customViewCallback = callback;
        // requestedOrientation is not read; landscape is requested in every case.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // From API 21 on, the flag for drawing system bar backgrounds is also cleared.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    private void handleBlacklistedTab(ITab tab) {
        if (tab == null) {
            return;
        }
        
        WebView webView = tab.getWebView();
        
        if (webView != null) {
            // Loading is stopped first, before either way of showing the blocked state.
            webView.stopLoading();
        }

        // A tab not in its back-forward list gets the bundled blacklist page loaded; a tab already
        // in it shows the fragment's black overlay and tells the address bar.
        if (!tab.isInBackForwardList()) {
            if (tabManager != null) {
                tabManager.loadUrl("file:///android_asset/html/blacklist_page.html", 0);
            }
        } else {
            if (ActivityStateUtils.isFragmentAlive(webFragment)) {
                webFragment.setBlackPageVisible(true);
            }
            if (addressBarPresenter != null) {
                addressBarPresenter.onBlackPage(tab);
            }
        }

        // In both cases the countdown starts, and when it finishes it closes the page.
        showBlackCountDown();
    }

    private void hideToolbars() {
        if (bottomNavBar != null) {
            bottomNavBar.setVisibility(View.GONE);
        }

        if (homeView != null) {
            homeView.setVisibility(View.GONE);
        }
    }

    private void showBlackCountDown() {
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        
        // A dialog that is already showing keeps running, so repeated checks during one load do
        // not restart the countdown.
        if (blackCountDownDialog != null && blackCountDownDialog.isShowing()) {
            return;
        }

        // A dialog that is no longer showing is dismissed and replaced by a new one.
        if (blackCountDownDialog != null) {
            blackCountDownDialog.dismiss();
            blackCountDownDialog = null;
        }

        blackCountDownDialog = BlackCountDownDialog.create(activity);
        // Back key and outside touches cannot cancel it, so the countdown closing the page is its
        // only end.
        blackCountDownDialog.setCancelable(false);
        blackCountDownDialog.setCanceledOnTouchOutside(false);
        blackCountDownDialog.setOnCountDownListener(new BlackCountDownDialog.OnCountDownListener() {
            @Override
            public void onCountDownFinished() {
                closeWebPage();
            }
        });
        blackCountDownDialog.show();
    }

    /**
     * The show-time statistic starts only while the fragment is visible, matching onPageEnd in
     * onHostPause.
     */
    public void onHostResume() {
        if (ContextUtils.checkActivity(activity)
                && ActivityStateUtils.isFragmentAlive(webFragment)
                && !webFragment.isHidden()) {
            StatisticsReporter.onPageStart(activity,
                    "web_module_show_time");
        }
        if (tabManager != null) {
            tabManager.onResume();
        }
    }
    
    /**
     * Tabs are paused before the statistic ends, and fullscreen video is left so that a paused
     * activity does not stay in forced landscape.
     */
    public void onHostPause() {
        if (tabManager != null) {
            tabManager.onPause();
        }
        
        if (ContextUtils.checkActivity(activity)
                && ActivityStateUtils.isFragmentAlive(webFragment)
                && !webFragment.isHidden()) {
            StatisticsReporter.onPageEnd(activity,
                    "web_module_show_time");
        }
        
        if (isFullscreen()) {
            hideCustomView();
        }
    }
    
    public void onFullscreenChanged(boolean isFullscreen) {
    }

    public void dismissBottomMenu() {
        if (bottomBarPresenter != null) {
            bottomBarPresenter.dismissMenu();
        }
    }

    public FrameLayout getFullscreenHolder() {
        return fullscreenHolder;
    }

    /**
     * The WebView is made visible first, undoing the INVISIBLE set in onShowCustomView2; the exit
     * steps run only while customView is set.
     */
    public void hideCustomView() {
        if (currentTab != null && currentTab.getWebView() != null) {
            currentTab.getWebView().setVisibility(View.VISIBLE);
        }
        
        if (isFullscreen()) {
            exitCustomView();
            ScreenUtils.exitFullScreen(activity);
        }
    }
    
    public void showToolbars() {
        if (bottomNavBar != null) {
            bottomNavBar.setVisibility(View.VISIBLE);
        }
        
        if (homeView != null) {
            homeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true in every case, with or without a bottom bar.
     */
    public boolean consumeBackKey() {
        if (bottomBarPresenter != null) {
            bottomBarPresenter.handleBackKey();
        }
        return true;
    }

    /**
     * Shows the badge text, such as 42 or 99+, that handlerMessage builds.
     */
    public void setAddressBarBadge(String badge) {
        if (addressBarPresenter != null) {
            addressBarPresenter.showBlockedPageCount(badge);
        }
    }

    public void setAdBlockCount(int count) {
        if (addressBarPresenter != null) {
            addressBarPresenter.showFirstBlockCountInBar(count);
        }
    }

    /**
     * Resets the bottom bar and releases the address bar presenter.
     */
    public void resetToolbar() {
        if (bottomBarPresenter != null) {
            bottomBarPresenter.reset();
        }
        if (addressBarPresenter != null) {
            addressBarPresenter.release();
        }
    }

    /**
     * tab must be non-null, since getWebView is called on it directly after attachTab.
     */
    public void switchToTab(ITab tab) {
        attachTab(tab);

        if (addressBarPresenter != null) {
            addressBarPresenter.onTabLoading(tab);
        }

        WebView webView = tab.getWebView();
        if (webView != null) {
            webView.requestFocus();
        }

        if (bottomBarPresenter != null) {
            bottomBarPresenter.onTabSwitched();
        }
    }

    /**
     * Returns true when the address bar presenter reports focus, and false when there is no
     * presenter.
     */
    public boolean isAddressBarFocused() {
        if (addressBarPresenter != null) {
            return !addressBarPresenter.hasNoFocus();
        }
        return false;
    }

    /**
     * Progress and button updates happen only for a foreground tab with a WebView; the title bar
     * refresh and the ad-block count run for any tab.
     */
    public void onPageFinished2(ITab tab) {
        if (tab != null && tab.inForeground() && tab.getWebView() != null) {
            if (progressPresenter != null) {
                progressPresenter.finishProgress(tab);
            }
            if (bottomBarPresenter != null) {
                bottomBarPresenter.updateButtonState();
            }
        }
        if (addressBarPresenter != null) {
            addressBarPresenter.refreshTitleBar(tab);
            addressBarPresenter.onTabTitleChanged(tab);
        }
        // Every finished page starts one background read of the block counter.
        updateAdBlockCount();
    }

    /**
     * A tab must exist or be created first; if checkOrCreateActiveTab fails, the query is dropped.
     */
    public void loadUrl(String query) {
        if (tabManager != null && tabManager.checkOrCreateActiveTab()) {
            tabManager.loadUrl(query, 0);
        }
    }

    /**
     * Returns true when the press was handled here, and false after the page has been closed and
     * the activity finished.
     */
    public boolean onBackPressed() {
        if (isFullscreen()) {
            hideCustomView();
            // The options menu is rebuilt after leaving fullscreen.
            if (ContextUtils.checkActivity(activity) && activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).supportInvalidateOptionsMenu();
            }
            return true;
        }
        
        if (bottomBarPresenter != null && bottomBarPresenter.closeMenuIfShowing()) {
            return true;
        }

        ITab tab = currentTab;

        if (tab != null && tab.canGoBack()) {
            tab.goBack();
            return true;
        }
        // With no history left, the page is closed and the activity finished.
        closeWebPage();
        return false;
    }

    /**
     * Passes the flag to the address bar's ads menu hidden state; touches and scrolls pass true.
     */
    public void setAddressBarAutoHide(boolean hideAdsMenu) {
        if (addressBarPresenter != null) {
            addressBarPresenter.setAdsMenuHiddenState(hideAdsMenu);
        }
    }

    /**
     * Updates both bars, then stores the title against the WebView's URL in history and bookmarks.
     */
    public void onReceivedTitle2(ITab tab, WebView webView, String title) {
        updateAddressBar(tab);
        if (addressBarPresenter != null) {
            addressBarPresenter.onTabTitleChanged(tab);
        }

        if (bottomBarPresenter != null) {
            bottomBarPresenter.onTitleReceived();
        }

        String webViewUrl = null;
        if (webView != null) {
            webViewUrl = webView.getUrl();
        }

        // Nothing is stored for an empty URL, a null tab, an empty title or a URL of 50000
        // characters or more; a 60000-character URL, for example, is skipped.
        if (TextUtils.isEmpty(webViewUrl) || webViewUrl.length() >= 50000
                || tab == null || TextUtils.isEmpty(title)) {
            return;
        }

        DataController.getInstance().updateHistoryTitle(webViewUrl, title);

        DataController.getInstance().updateBookmarkTitle(webViewUrl, title);
    }

    /**
     * Each progress step refreshes both the progress bar and the title bar for the same tab.
     */
    public void onProgressChanged2(ITab tab) {
        if (progressPresenter != null) {
            progressPresenter.refreshProgress(tab);
        }
        if (addressBarPresenter != null) {
            addressBarPresenter.updateTitleBar(tab);
        }
    }

    /**
     * The title bar is refreshed for currentTab, not for the tab argument; the bottom buttons are
     * refreshed as well.
     */
    public void onTabStopLoading2(ITab tab) {
        if (addressBarPresenter != null) {
            addressBarPresenter.refreshTitleBar(currentTab);
        }

        if (bottomBarPresenter != null) {
            bottomBarPresenter.updateButtonState();
        }
    }

    /**
     * true hides the toolbar, bottom bar, home view and title bar; false shows them all again.
     */
    public void setFullscreenLayout(boolean fullscreen) {
        if (fullscreen) {
            if (toolbarView != null) {
                toolbarView.setVisibility(View.GONE);
            }
            hideToolbars();
        } else {
            if (toolbarView != null) {
                toolbarView.setVisibility(View.VISIBLE);
            }
            showToolbars();
        }

        if (addressBarPresenter != null) {
            addressBarPresenter.setTitleBarHidden(fullscreen);
        }
    }

    /**
     * A failed load ends the progress bar and passes the error code and URL to the address bar.
     */
    public void onReceivedError2(ITab tab, int errorCode, String failedUrl) {
        if (progressPresenter != null) {
            progressPresenter.finishProgress(tab);
        }

        if (addressBarPresenter != null) {
            addressBarPresenter.onLoadError(tab, errorCode, failedUrl);
        }
    }
    
    public void setFullscreenEnabled(boolean isFullscreen) {
    }

    /**
     * bottomBarPresenter is not created here; it waits for initBottomBar.
     */
    public void init(@NonNull BrowserWebFragment fragment) {
        webFragment = fragment;
        activity = webFragment.getActivity();

        RelativeLayout root = webFragment.getRootLayout();
        webContainer = webFragment.getWebContainer();
        rootContainer = webFragment.getRootContainer();
        addressBarPresenter = new TitleBarHelper(activity, root);

        bottomNavBar = webFragment.getBottomNavBar();
        toolbarView = webFragment.getToolbarView();
        homeView = webFragment.getHomeView();

        messageHandler = new HandlerUtils.MessageHandler(this);
        
        // The controller is given this activity and this manager each time init runs.
        tabManager = WebFrameController.getInstance(activity);
        tabManager.setActivity(activity);
        tabManager.setPageController(this);

        NumberProgressBar progressBar = webFragment.getProgressBar();
        progressPresenter = new ProgressBarController(activity, progressBar, tabManager);
    }

    /**
     * Bottom buttons update only for a non-empty URL, while the address bar title is set even when
     * the URL is empty.
     */
    public void onUrlChanged(String url) {
        if (!TextUtils.isEmpty(url) && bottomBarPresenter != null) {
            bottomBarPresenter.updateButtonState();
        }
        
        if (addressBarPresenter != null) {
            addressBarPresenter.setTitle(url);
        }
    }

    /**
     * Any fullscreen video is left before a new load; the tab becomes current if it is not
     * already, then the address bar and blacklist check follow.
     */
    public void onLoadUrl2(ITab tab) {
        exitCustomView();

        if (currentTab == null || currentTab != tab) {
            switchToTab(tab);
        }

        updateAddressBar(tab);
        updateSecurityState(tab);
    }

    public boolean isFullscreen() {
        return customView != null;
    }

    /**
     * Reattaching the current tab only re-adds its WebView when it has no parent; switching tabs
     * detaches the old tab first.
     */
    public void attachTab(ITab tab) {
        if (tab == null || tab.getWebView() == null) {
            return;
        }
        
        if (currentTab != null && tab == currentTab) {
            WebView webView = tab.getWebView();
            if (webView != null) {
                if (webView.getParent() == null) {
                    if (webContainer != null) {
                        // Clearing the container first keeps exactly one WebView in it.
                        webContainer.removeAllViews();
                        webContainer.addView(webView);
                    }
                }
            }
            return;
        }

        if (currentTab != null) {
            currentTab.onDettach();
        }

        currentTab = tab;

        WebView webView = tab.getWebView();
        
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent == null) {
            if (webContainer != null) {
                webContainer.removeAllViews();
                webContainer.addView(webView);
            }
        } else if (parent != webContainer) {
            parent.removeView(webView);
            if (webContainer != null) {
                webContainer.removeAllViews();
                webContainer.addView(webView);
            }
        }

        if (backForwardListener != null) {
            tab.setOnTabBackForwardListener(backForwardListener);
        }
        
        tab.setWebViewContainer(webContainer);
        
        // A displayed error page is removed and added again after the new container is set.
        if (tab.getErrorPage() != null && tab.getErrorPage().isDisplayed()) {
            tab.removeErrorPage();
            tab.addErrorPage();
        }
        
        tab.onAttach(tabEventListener);

        // layoutListener is added to the container's tree observer each time a different tab is
        // attached.
        if (webContainer != null) {
            webContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * The presenter is created only once, but every call sets the listeners again and reruns
     * initViews.
     */
    public void initBottomBar(View backForwardButton) {
        if (bottomNavBar != null) {
            if (bottomBarPresenter == null) {
                bottomBarPresenter = new WebBottomBarPresenter(activity, bottomNavBar, backForwardButton, tabManager);
            }
            bottomBarPresenter.setWebTabListener(webTabListener);
            bottomNavBar.setPresenter(bottomBarPresenter);
            bottomNavBar.setHomeBeenInit(true);
            bottomBarPresenter.initViews();
            bottomBarPresenter.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void onRefreshClicked() {
                refreshPage();
            }
        });
        }
    }
    
    /**
     * On each layout pass, while the fragment is alive, reads the visible window frame of the
     * fragment's root layout.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!ActivityStateUtils.isFragmentAlive(webFragment)) {
                return;
            }
            RelativeLayout mainView = webFragment.getRootLayout();
            if (mainView == null) {
                return;
            }
            
            Rect r = new Rect();
            mainView.getWindowVisibleDisplayFrame(r);
        }
    };
    
    /**
     * The foreground check uses currentTab while progress starts for tab; the address bar is given
     * currentTab.
     */
    public void updateForegroundTab(ITab tab) {
        if (currentTab != null && currentTab.inForeground() && currentTab.getWebView() != null) {
            if (progressPresenter != null) {
                progressPresenter.startProgress(tab);
            }
            if (bottomBarPresenter != null) {
                bottomBarPresenter.onPageStarted();
            }
        }
        if (addressBarPresenter != null) {
            addressBarPresenter.onTabLoading(currentTab);
        }
    }

    /**
     * Ignored for tabs that are not current and for error pages; when called off the main thread,
     * the update is posted to the UI thread.
     */
    public void updateAddressBar(final ITab tab) {
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        if (tab == null || tabManager == null || !tabManager.isCurrentTab(tab) || tab.isErrorPage()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (addressBarPresenter != null) {
                addressBarPresenter.onTabUpdated(tab);
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (addressBarPresenter != null) {
                        addressBarPresenter.onTabUpdated(tab);
                    }
                }
            });
        }
    }

    /**
     * Inflated with the application context and no parent.
     */
    public View getVideoLoadingProgressView2() {
        if (videoLoadingView == null) {
            videoLoadingView =
                    LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.video_loading_progress, null);
        }
        return videoLoadingView;
    }

    /**
     * Runs the blacklist check only for the current tab and always on the UI thread; off that
     * thread it is dropped if the activity is gone.
     */
    public void updateSecurityState(final ITab tab) {
        if (tabManager != null && tabManager.isCurrentTab(tab)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                checkBlacklist(tab);
            } else {
                if (ContextUtils.checkActivity(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkBlacklist(tab);
                        }
                    });
                }
            }
        }
    }

    public void setAddFavButtonState(boolean isFavorite) {
        if (bottomNavBar != null) {
            bottomNavBar.setAddFavButtonState(isFavorite);
        }
    }

    /**
     * Only a foreground tab may go fullscreen; a second request while already fullscreen is
     * answered by hiding the new view at once.
     */
    public void onShowCustomView2(ITab tab, View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
        if (tab == null || !tab.inForeground()) {
            return;
        }
        if (isFullscreen() && callback != null) {
            callback.onCustomViewHidden();
            return;
        }
        showCustomView(view, requestedOrientation, callback);
        if (tab.getWebView() != null) {
            // The WebView is hidden behind the fullscreen view until hideCustomView shows it
            // again.
            tab.getWebView().setVisibility(View.INVISIBLE);
        }
        ScreenUtils.enterFullScreen(activity);
        // Two analytics events are recorded for each fullscreen entry.
        NewsAnalytics.onEvent("systemplayer");
        NewsAnalytics.onEvent("systemplayer_web");
    }

    public void setStatusBarHidden(boolean isFullscreen) {
    }

    /**
     * MSG_RESTORE_ORIENTATION applies the orientation in arg1, and MSG_ADBLOCK_COUNT shows the
     * count in arg1.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (msg == null) {
            return;
        }
        
        if (msg.what == MSG_RESTORE_ORIENTATION) {
            if (ContextUtils.checkActivity(activity)) {
                activity.setRequestedOrientation(msg.arg1);
            }
        } else if (msg.what == MSG_ADBLOCK_COUNT) {
            int count = msg.arg1;
            // The first count is also shown in the bar once; the tips flag keeps this from
            // repeating.
            if (!AdBlockSettings.isTipsShown()) {
                setAdBlockCount(count);
                AdBlockSettings.markTipsShown();
            }
            // The badge caps at 99+: 42 shows 42, 99 shows 99, and 150 shows 99+.
            setAddressBarBadge((count > 99 ? "99+" : String.valueOf(count)));
        }
    }

    public void setBottomMenuEnabled(boolean enable) {
        if (bottomBarPresenter != null) {
            bottomBarPresenter.setMenuEnabled(enable);
        }
    }

    public void showMaxTabsWarning() {
        ToastUtils.showToast(CommonUtil.getApplication(), R.string.max_tabs_warning);
    }

    /**
     * Given to each newly attached tab; each callback passes straight to this manager's methods.
     */
    public OnTabEventListener tabEventListener = new OnTabEventListener() {
        @Override
        public void onShowCustomView(ITab tab, View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            onShowCustomView2(tab, view, requestedOrientation, callback);
        }

        @Override
        public void onProgressChanged(ITab tab) {
            onProgressChanged2(tab);
        }

        @Override
        public void onTouchActionDown(ITab tab) {
            setAddressBarAutoHide(true);
        }

        @Override
        public void onReceivedTitle(ITab tab, WebView view, String title) {
            onReceivedTitle2(tab, view, title);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return getVideoLoadingProgressView2();
        }

        @Override
        public void dismissAdsWindow(boolean hideAdsMenu) {
            setAddressBarAutoHide(hideAdsMenu);
        }

        @Override
        public void onPageStarted(ITab tab, WebView view, Bitmap bitmap) {
            // When offline, the WebView is told the network is unavailable before the bars update.
            if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication()) && view != null) {
                view.setNetworkAvailable(false);
            }
            updateForegroundTab(tab);
            updateAddressBar(tab);
            updateSecurityState(tab);
        }

        @Override
        public void onUpdatedSecurityState(Tab tab) {
            updateSecurityState(tab);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setAddFavButtonStatus(boolean isFavorite) {
            setAddFavButtonState(isFavorite);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onLoadUrl(ITab tab) {
            onLoadUrl2(tab);
        }

        @Override
        public void onTabStopLoading(ITab tab) {
            onTabStopLoading2(tab);
        }

        @Override
        public void onReceivedError(ITab tab, int errorCode, String failingUrl) {
            onReceivedError2(tab, errorCode, failingUrl);
        }

        @Override
        public void onPageFinished(ITab tab) {
            onPageFinished2(tab);
        }

        @Override
        public void onTouchActionUp(ITab tab) {

        }

        @Override
        public void onWebViewScrollChanged(int left, int top, int oldLeft, int oldTop) {
            setAddressBarAutoHide(true);
        }
    };

    /**
     * Passes the new configuration to the bottom bar presenter and the tab controller.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (bottomBarPresenter != null) {
            bottomBarPresenter.onConfigurationChanged();
        }

        if (tabManager != null) {
            tabManager.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Closes any bottom bar popups if the presenter exists.
     */
    public void dismissBottomPopups() {
        if (bottomBarPresenter != null) {
            bottomBarPresenter.dismissPopups();
        }
    }
}
