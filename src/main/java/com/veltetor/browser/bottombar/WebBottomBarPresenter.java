/*
 * Connects the bottom bar's buttons to a WebTabListener and an optional menu popup, and redraws
 * the forward button from the current tab. After construction, initViews must run before clicks do
 * anything: it finds the buttons under the bar, makes this presenter each one's click listener,
 * creates the popup when the activity is a BaseActivity, and does a first state update. Each
 * handled click goes to the listener and then refreshes the forward button; page, tab and title
 * events refresh it too. The popup is shared by the click path, the back key, configuration
 * changes and reset.
 */
package com.veltetor.browser.bottombar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.veltetor.browser.R;
import com.veltetor.browser.bottommenu.MenuPopupControl;
import com.veltetor.browser.bottommenu.OnMenuClickListener;
import com.veltetor.browser.tab.ITab;
import com.veltetor.browser.webframe.IWebViewController;

/**
 * Runs the page's bottom bar: back, forward (stop while the page loads), the menu popup, refresh
 * and home, and keeps the buttons' states in step with the current tab.
 */
public class WebBottomBarPresenter implements View.OnClickListener {

    /**
     * Callbacks for the bar's five buttons; until one is set with setWebTabListener, clicks are
     * ignored.
     */
    public interface WebTabListener {
        void onForwardOrStopButtonClick(boolean loading);

        void onGoBackClick();

        void onShowMenuButtonClick();

        void onRefreshButtonClick();

        void onHomePageButtonClick();
    }

    private final Activity activity;
    private final BottomNavBarLayout bottomNavBar;
    private final View forwardButton;
    /**
     * Supplies the current tab and whether a page is loading; when it is null the forward button
     * stays disabled and a forward click reports not loading.
     */
    private final IWebViewController controller;
    private WebTabListener webTabListener;
    /**
     * Stays null until initViews runs with a BaseActivity; every menu method checks for null, so
     * without a popup those calls do nothing.
     */
    private MenuPopupControl menuControl;
    private View backButton;
    private View menuButton;
    private View refreshButton;
    private View homeButton;

    public WebBottomBarPresenter(Activity activity, BottomNavBarLayout bottomNavBar, View forwardButton,
                                 IWebViewController controller) {
        this.activity = activity;
        this.bottomNavBar = bottomNavBar;
        this.forwardButton = forwardButton;
        this.controller = controller;
    }

    public void setWebTabListener(WebTabListener listener) {
        webTabListener = listener;
    }

    public void initViews() {
        backButton = bottomNavBar.findViewById(R.id.bottom_bar_back);
        menuButton = bottomNavBar.findViewById(R.id.bottom_bar_menu);
        refreshButton = bottomNavBar.findViewById(R.id.bottom_bar_refresh);
        homeButton = bottomNavBar.findViewById(R.id.bottom_bar_home);
        // The forward button is handed in rather than looked up under the bar, so it need not sit
        // in the bar's layout; buttons the layout lacks are skipped.
        for (View button : new View[]{backButton, forwardButton, menuButton, refreshButton, homeButton}) {
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        // The null check keeps a second initViews call from creating a second popup.
        if (menuControl == null && activity instanceof BaseActivity) {
            menuControl = new MenuPopupControl((BaseActivity) activity, activity.getWindow().getDecorView());
        }
        updateButtonState();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        if (menuControl != null) {
            menuControl.setMenuClickListener(listener);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, a click neither acts nor refreshes the buttons.
        if (webTabListener == null) {
            return;
        }
        if (v == backButton) {
            webTabListener.onGoBackClick();
        } else if (v == forwardButton) {
            // Loading is read at click time so the listener can tell stop from forward, e.g. a
            // click while a page loads passes true.
            webTabListener.onForwardOrStopButtonClick(controller != null && controller.inPageLoad());
        } else if (v == menuButton) {
            // The popup is toggled before the listener is told, so the listener sees it already
            // shown or hidden.
            if (menuControl != null) {
                if (menuControl.isMenuShowing()) {
                    menuControl.hide();
                } else {
                    menuControl.show();
                }
            }
            webTabListener.onShowMenuButtonClick();
        } else if (v == refreshButton) {
            webTabListener.onRefreshButtonClick();
        } else if (v == homeButton) {
            webTabListener.onHomePageButtonClick();
        }
        // Back, forward or stop may change what the tab can do, so the forward button is redrawn
        // after every handled click.
        updateButtonState();
    }

    /** Forward shows stop while the page loads; it is enabled while loading or when there is a page ahead. */
    public void updateButtonState() {
        // For example, no tab gives a disabled forward icon; an idle tab with a page ahead gives
        // an enabled forward icon; a loading tab gives an enabled stop icon even with nothing
        // ahead.
        ITab tab = controller == null ? null : controller.getCurrentTab();
        boolean loading = tab != null && tab.inPageLoad();
        if (forwardButton != null) {
            forwardButton.setEnabled(loading || (tab != null && tab.canGoForward()));
            if (forwardButton instanceof ImageView) {
                ((ImageView) forwardButton).setImageResource(loading ? R.drawable.btn_titlebar_stop : R.drawable.bottom_bar_forward);
            }
        }
    }

    public void onPageStarted() {
        updateButtonState();
    }

    public void onTabSwitched() {
        updateButtonState();
    }

    public void onTitleReceived() {
        updateButtonState();
    }

    public void onConfigurationChanged() {
        // An open menu is closed before the popup is rebuilt for the new configuration.
        dismissPopups();
        if (menuControl != null) {
            menuControl.rebuild();
        }
    }

    public void dismissPopups() {
        dismissMenu();
    }

    public void dismissMenu() {
        if (menuControl != null && menuControl.isMenuShowing()) {
            menuControl.hide();
        }
    }

    /** True when a menu was open and is now closed. */
    public boolean closeMenuIfShowing() {
        if (menuControl != null && menuControl.isMenuShowing()) {
            menuControl.hide();
            return true;
        }
        return false;
    }

    public void handleBackKey() {
        // The back key first closes an open menu; only when none was open does it go back a page.
        if (!closeMenuIfShowing() && webTabListener != null) {
            webTabListener.onGoBackClick();
        }
    }

    public void reset() {
        dismissPopups();
        if (menuControl != null) {
            // Any open menu is hidden before the popup is released.
            menuControl.release();
        }
    }

    public void setMenuEnabled(boolean enable) {
        if (menuButton != null) {
            menuButton.setEnabled(enable);
        }
    }
}
