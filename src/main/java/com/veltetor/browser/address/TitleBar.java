package com.veltetor.browser.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.veltetor.browser.R;
import com.veltetor.browser.tab.ITab;

/**
 * The page's top bar: holds the address bar (NavigationBarBase, layout title_bar) and switches its
 * right-hand button between stop (while loading) and refresh.
 */
public class TitleBar extends FrameLayout {
    private final NavigationBarBase navigationBar;

    public TitleBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        navigationBar = findViewById(R.id.navigation_bar);
        navigationBar.setTitleBar(this);
    }

    public NavigationBarBase getNavigationBar() {
        return navigationBar;
    }

    public void setToNightMode(boolean night) {
        setSelected(night);
    }

    public void updateFromTab(ITab tab) {
        if (tab.inPageLoad()) {
            navigationBar.showStopIcon();
        } else {
            navigationBar.resetRefreshIcon();
        }
    }

    public void refreshFromTab(ITab tab) {
        updateFromTab(tab);
    }
}
