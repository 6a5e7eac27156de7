/*
 * The contract between the page, its bars and the tabs on one side and the tab controller on the
 * other: tab lifecycle (create, open, close, switch, restore), loading urls into a tab, and
 * forwarding of activity lifecycle, key, configuration and activity-result events.
 */
package com.veltetor.browser.webframe;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.veltetor.browser.tab.ITab;
import com.veltetor.browser.tab.ITabOperListener;
import com.veltetor.browser.tab.TabControl;

import java.util.Map;

/**
 * The browser's tab controller as the page, its bars and the tabs see it (WebFrameController).
 */
public interface IWebViewController {
    void avoidContinuousClick();

    boolean canGoForward();

    long canRestoreState(Bundle savedInstance, boolean isLowMemory);

    boolean checkOrCreateActiveTab();

    void closeCurrentTab();

    void closeEmptyTab();

    void closeTab(ITab tab);

    ITab createNewTab(boolean setFocused, boolean useCurrent);

    Bundle createSaveState();

    ITab getCurrentTab();

    String getCurrentTabTitle();

    String getCurrentTabUrl();

    /**
     * Exposes the TabControl itself, next to the per-tab methods of this interface.
     */
    TabControl getTabControl();

    int getTabCount();

    int getTabFromType();

    ITabOperListener getTabOperListener();

    boolean inPageLoad();

    boolean isCurrentTab(ITab tab);

    /**
     * The fullest of the three loadUrl forms: target tab, extra request values, a source code and
     * inPageOnly; the shorter forms leave out the extras or the tab.
     */
    void loadUrl(ITab tab, String url, Map<String, String> extra, int source, boolean inPageOnly);

    void loadUrlInBackground(WebView webviewZone, String url);

    /**
     * Takes the request code, so an implementation can tell the file chooser's result
     * (WebFrameController.REQUEST_FILE_CHOOSER) from others.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onOpenHomePage();

    void onPause();

    void onResume();

    void onSaveInstanceState();

    void onTabCountChanged();

    void onUaChanged();

    ITab openTab(String url, boolean setFocus, boolean incognito, int source);

    void removeTab(ITab tab);

    void restore();

    void saveRestorePageInfo(Bundle savedInstanceState, Intent intent, long restoreDate, boolean needRecoverPages);

    void setActiveTab(ITab tab);

    void setAllowReplaceApkInDownloading(boolean allowed);

    void setNightMode(boolean nightMode);

    void loadUrl(ITab tab, String url, int source);

    void loadUrl(String url, int source);

    void setOrientationScreen(String orientation);
}
