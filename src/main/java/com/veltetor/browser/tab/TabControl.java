package com.veltetor.browser.tab;

import android.os.Bundle;
import android.text.TextUtils;

import com.veltetor.browser.webframe.BrowserSettings;
import com.veltetor.browser.webframe.IWebViewController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The open tabs of the browser, in order, and which one is current.
 */
public class TabControl {
    /** At most this many tabs are open at once. */
    public static final int MAX_TABS = 10;

    private static final String KEY_TAB_URLS = "tab_urls";
    private static final String KEY_CURRENT = "current_tab";

    public interface OnThumbnailUpdatedListener {
        void onThumbnailUpdated(ITab tab);
    }

    private final IWebViewController controller;
    private final List<ITab> tabs = new ArrayList<>();
    private ITab currentTab;
    private long nextId;
    private OnThumbnailUpdatedListener thumbnailListener;

    public TabControl(IWebViewController controller) {
        this.controller = controller;
    }

    public long getNextId() {
        return nextId++;
    }

    public boolean canCreateTab() {
        return tabs.size() < MAX_TABS;
    }

    public ITab createTab() {
        ITab tab = new Tab(controller.getTabOperListener(), getNextId());
        tabs.add(tab);
        return tab;
    }

    public void addTab(ITab tab) {
        if (tab != null && !tabs.contains(tab)) {
            tabs.add(tab);
        }
    }

    /** The tab is closed; when it was current, no tab is current until one is set. */
    public void removeTab(ITab tab) {
        if (tab == null) {
            return;
        }
        tabs.remove(tab);
        if (currentTab == tab) {
            currentTab = null;
        }
        tab.destroy();
    }

    public ITab getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(ITab tab) {
        if (tab == null) {
            return;
        }
        addTab(tab);
        currentTab = tab;
    }

    public int getCurrentIndex() {
        return tabs.indexOf(currentTab);
    }

    public int getCount() {
        return tabs.size();
    }

    public ITab getTab(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public List<ITab> getTabs() {
        return tabs;
    }

    public OnThumbnailUpdatedListener getThumbnailListener() {
        return thumbnailListener;
    }

    public void setThumbnailListener(OnThumbnailUpdatedListener listener) {
        thumbnailListener = listener;
    }

    public boolean isSingleHomeTab() {
        return tabs.size() == 1 && currentTab != null && currentTab.isHomePageShow();
    }

    /** The tabs in the background give up their page caches. */
    public void releaseTabResources() {
        for (ITab tab : tabs) {
            if (tab != currentTab) {
                tab.clearCache();
            }
        }
    }

    public void updateUserAgent() {
        for (ITab tab : tabs) {
            if (tab.getWebView() != null) {
                BrowserSettings.applyUserAgent(tab.getWebView().getSettings());
            }
        }
    }

    /** The url of each open tab and the current tab's position. */
    public void saveState(Bundle state) {
        ArrayList<String> urls = new ArrayList<>();
        int current = 0;
        for (ITab tab : tabs) {
            if (tab == currentTab) {
                current = urls.size();
            }
            if (!TextUtils.isEmpty(tab.getUrl())) {
                urls.add(tab.getUrl());
            }
        }
        if (urls.isEmpty()) {
            return;
        }
        state.putStringArrayList(KEY_TAB_URLS, urls);
        state.putInt(KEY_CURRENT, Math.max(0, Math.min(current, urls.size() - 1)));
    }

    /**
     * The time the saved tabs were last active, or -1 when the state holds none (or memory is low).
     */
    public long canRestore(Bundle savedInstance, boolean isLowMemory) {
        if (savedInstance == null || isLowMemory || savedInstance.getStringArrayList(KEY_TAB_URLS) == null) {
            return -1;
        }
        Object date = savedInstance.getSerializable("lastActiveDate");
        return date instanceof Calendar ? ((Calendar) date).getTimeInMillis() : -1;
    }

    /** Opens the saved tabs again (their pages only when restorePages) and makes the saved one current. */
    public void restoreState(Bundle state, long restoreDate, boolean restorePages, boolean restoreIncognito) {
        if (state == null) {
            return;
        }
        ArrayList<String> urls = state.getStringArrayList(KEY_TAB_URLS);
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!canCreateTab()) {
                break;
            }
            ITab tab = createTab();
            if (restorePages) {
                tab.loadUrl(url, null, 0);
            }
        }
        currentTab = getTab(state.getInt(KEY_CURRENT, 0));
    }

    public void destroy() {
        for (ITab tab : new ArrayList<>(tabs)) {
            tab.destroy();
        }
        tabs.clear();
        currentTab = null;
    }
}
