package com.veltetor.browser.bottommenu;

/**
 * What the page does for the bottom menu's items.
 */
public interface OnMenuClickListener {
    void onRefreshClicked();
}
