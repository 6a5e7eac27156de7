package com.veltetor.browser.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The page's bottom bar (back, forward/stop, menu, refresh, home); its presenter runs the buttons.
 */
public class BottomNavBarLayout extends LinearLayout {
    private WebBottomBarPresenter presenter;
    private boolean homeBeenInit;
    private boolean favorite;

    public BottomNavBarLayout(Context context) {
        super(context);
    }

    public BottomNavBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPresenter(WebBottomBarPresenter presenter) {
        this.presenter = presenter;
    }

    public WebBottomBarPresenter getPresenter() {
        return presenter;
    }

    public void setHomeBeenInit(boolean init) {
        homeBeenInit = init;
    }

    /** Whether the current page is among the favourites. */
    public void setAddFavButtonState(boolean isFavorite) {
        favorite = isFavorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isHomeBeenInit() {
        return homeBeenInit;
    }
}
