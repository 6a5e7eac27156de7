/*
 * Owns the title bar placed in the fixed container of the root view and forwards tab events to it
 * and to its NavigationBarBase. The constructor looks up the container and shadow views, then
 * either reuses a TitleBar already inside the container (resetting it to day mode) or creates and
 * attaches a new one. Hiding sets the container height to 0 while keeping the last non-zero
 * height, so showing can restore it. Most forwarders check for null references, and several also
 * check that the tab is in the foreground.
 */
package com.veltetor.browser.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.veltetor.browser.R;
import com.veltetor.browser.tab.ITab;
import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;

/**
 * @ Describe  标题地址栏管理类
 */
public class TitleBarHelper {
    private TitleBar titleBar;
    private NavigationBarBase navigationBar;
    private Context context;
    private FrameLayout titleBarContainer;
    private View webViewShadow;
    /**
     * Last non-zero container height seen by setContainerHeight; it stays 0 until the first such
     * call.
     */
    private int savedTitleBarHeight;

    /**
     * rootView must contain the container and shadow ids. setupTitleBar runs after both lookups
     * because it reads the container.
     */
    public TitleBarHelper(Context context, View rootView) {
        this.context = context;
        titleBarContainer = (FrameLayout) rootView.findViewById(R.id.fixed_titlebar_container);
        webViewShadow = rootView.findViewById(R.id.webview_shadow);
        setupTitleBar();
    }

    private void setupTitleBar() {
        // A TitleBar is reused only when it is the container's single child. Any other content is
        // cleared and replaced by a new bar.
        if (titleBarContainer.getChildCount() == 1 && titleBarContainer.getChildAt(0) instanceof TitleBar) {
            titleBar = (TitleBar) titleBarContainer.getChildAt(0);
            navigationBar = titleBar.getNavigationBar();
            titleBar.setToNightMode(false);
            navigationBar.setToNightMode(false);
        } else {
            titleBarContainer.removeAllViews();
            titleBar = new TitleBar(context);
            attachTitleBar(titleBar);
            navigationBar = titleBar.getNavigationBar();
        }
    }

    /**
     * 添加标题栏
     */
    private void attachTitleBar(TitleBar bar) {
        if (bar == null) {
            return;
        }
        // A view that already has a parent is not added, since ViewGroup.addView throws for such a
        // view.
        if (bar.getParent() != null) {
            //检查是否已经包含在某个ViewGroup里面
            return;
        }
        titleBarContainer.addView(bar);
    }

    public void onTabLoading(ITab tab) {
        if (titleBar != null) {
            titleBar.bringToFront();
            // tab must be non-null here whenever titleBar exists.
            if (tab.inPageLoad()) {
                titleBar.getNavigationBar().showStopIcon();
            }
        }
    }

    public void updateTitleBar(ITab tab) {
        if (tab != null && tab.inForeground() && tab.getWebView() != null && titleBar != null) {
            titleBar.updateFromTab(tab);
        }
    }

    /**
     * For example, a container height of 120 is saved when hiding sets 0, and showing restores
     * 120. With nothing saved, showing keeps the current height.
     */
    public void setTitleBarHidden(boolean shouldHide) {
        if (shouldHide) {
            setContainerHeight(0);
            if (navigationBar != null) {
                navigationBar.setVisibility(View.GONE);
            }
        } else {
            setContainerHeight(savedTitleBarHeight != 0 ? savedTitleBarHeight : getContainerHeight());
            if (navigationBar != null) {
                navigationBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTitle(String title) {
        // Empty titles are ignored, so the current text stays.
        if (!TextUtils.isEmpty(title) && navigationBar != null) {
            navigationBar.setTitle(title);
            navigationBar.resetRefreshIcon();
        }
    }

    /**
     * 设置加载根容器高度
     */
    public void setContainerHeight(int height) {
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = titleBarContainer.getLayoutParams();
            if (layoutParams.height != 0) {
                savedTitleBarHeight = layoutParams.height;
            }
            layoutParams.height = height;
        }
    }

    public void onBlackPage(ITab tab) {
        if (null != navigationBar) {
            navigationBar.updateUrlBar(tab, ResourceUtils.getString(CommonUtil.getApplication(), R.string.black_page_title));
        }
    }

    public void refreshTitleBar(ITab tab) {
        if (tab != null && tab.inForeground()) {
            if (titleBar != null) {
                titleBar.refreshFromTab(tab);
                if (navigationBar != null) {
                    navigationBar.refreshUrlBar(tab);
                }

            }

        }
    }

    /**
     * The container and the web view shadow always get the same visibility.
     */
    public void setTitleBarVisibility(int visibility) {
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(visibility);
        }

        if (webViewShadow != null) {
            webViewShadow.setVisibility(visibility);
        }
    }

    public void showBlockedPageCount(String pageCount) {
        if (navigationBar != null) {
            navigationBar.showAdsBlockCount(pageCount);
        }
    }

    public void onLoadError(ITab tab, int errorCode, String failingUrl) {
        if (titleBar != null && errorCode != WebViewClient.ERROR_HOST_LOOKUP && errorCode != WebViewClient.ERROR_CONNECT && errorCode != WebViewClient.ERROR_BAD_URL) {
        }
    }

    public void onTabUpdated(ITab tab) {
        if (navigationBar != null) {
            navigationBar.onTabUpdated(tab);
        }
        checkForeground(tab);
    }

    public void onTabNavigated(ITab tab) {
        if (tab != null && tab.inForeground() && tab.getWebView() != null && titleBar != null) {
            titleBar.refreshFromTab(tab);
        }
    }

    public boolean hasNoFocus() {
        // Returns false when there is no title bar.
        return titleBar != null && !titleBar.hasFocus();
    }

    public void release() {
    }

    /**
     * Returns the measured height, which is 0 before layout or when there is no bar.
     */
    public int getTitleBarHeight() {
        if (titleBar != null) {
            return titleBar.getHeight();
        }
        return 0;
    }

    public void setLayoutVisible(boolean hasLoadingError) {
        if (titleBar == null) {
            return;
        }
        if (hasLoadingError) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void checkForeground(ITab tab) {
        if (tab == null) {
            return;
        }

        boolean isCurrentTab = tab.inForeground();

    }

    /**
     * Goes through the same path as onTabUpdated, so only foreground tabs update the bar.
     */
    public void onTabTitleChanged(ITab tab) {
        if (navigationBar != null) {
            navigationBar.onTabUpdated(tab);
        }
    }

    public void setAdsMenuHiddenState(boolean showAnimation) {
        if (navigationBar != null) {
            navigationBar.setAdsMenuHidden(showAnimation);
        }
    }

    public void showFirstBlockCountInBar(int blockCount) {
        if (navigationBar != null) {
            navigationBar.showFirstBlockCount(blockCount);
        }
    }

    /**
     * Returns the layout-params height, not the measured one, and makes the container visible as a
     * side effect.
     */
    public int getContainerHeight() {
        int frameHeight = 0;
        if (titleBarContainer != null) {
            titleBarContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = titleBarContainer.getLayoutParams();
            frameHeight = layoutParams.height;

        }
        return frameHeight;
    }
}
