/*
 * Drives the bottom menu popup around a single MenuPopupView. The view's root is placed in a
 * FrameLayout found under the anchor view, made visible and animated in by show, and removed
 * either at once by hide or 150 ms later by the handler that dismissDelayed schedules.
 * MenuPopupView passes clicks to the package-private on...Click methods, which report statistics
 * and delegate to MenuActions or the OnMenuClickListener. The view then closes the menu. The
 * MenuPopupListener hears true on show and false on each close.
 */
package com.veltetor.browser.bottommenu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.veltetor.browser.R;
import com.veltetor.browser.webframe.BrowserSettings;
import com.alneria.util.ClickGuard;
import com.zensanor.commonlib.utils.ContextUtils;
import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.news.NewsAnalytics;

/**
 * 主菜单弹出层控制
 */

@SuppressLint("NewApi")
public class MenuPopupControl {

    private final MenuPopupView menuView;

    private final BaseActivity activity;

    private android.view.View anchorView;

    private FrameLayout popupContainer;

    private OnMenuClickListener menuClickListener;

    private boolean popupOpen = false;

    /**
     * Performs the delayed close requested by dismissDelayed. It checks the root view's visibility
     * again because hide may have closed the menu during the wait. It does nothing if the activity
     * check fails.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!ContextUtils.checkActivity(activity)) {
                return false;
            }
            if (null != menuView && menuView.getRootView() != null && menuView.getRootView().getVisibility() == View.VISIBLE) {
                menuView.getRootView().setVisibility(View.INVISIBLE);
                if (popupContainer != null) {
                    popupContainer.removeAllViews();
                }
            }
            return false;
        }
    });

    public interface MenuPopupListener {
        void onMenuPopupOpenOrClose(boolean open);
    }

    private MenuPopupListener popupListener;


    /**
     * menuView must exist before setNightMode, which styles its views. The menu always starts in
     * day styling. If anchor is null, popupContainer stays null and the menu is never attached.
     */
    public MenuPopupControl(BaseActivity activity, View anchor) {
        this.activity = activity;
        anchorView = anchor;

        menuView = new MenuPopupView(activity, this);
        bindContainer();
        setNightMode(false);
    }

    private void resetMenuState() {
        enableMenuButton();
        menuView.refreshState();
    }

    private void bindContainer() {
        if (anchorView == null) {
            return;
        }
        popupContainer = (FrameLayout) anchorView.findViewById(R.id.popup_menu_container);
    }

    private void enableMenuButton() {
        setButtonsEnabled(true);
    }

    private void setNightMode(boolean nightMode) {
        menuView.setNightMode(nightMode);
    }

    public void release() {
        menuView.refresh();
    }

    /**
     * The event id is chosen from the setting before MenuActions toggles it. When no-trace is
     * currently on, the event is off, and the reverse. Swapping these two calls would report the
     * wrong state.
     */
    void onNoTraceClick(View v) {
        StatisticsReporter.report(PropEvent.ofEventId(BrowserSettings.getInstance().isNoTraceMode() ?
                        "off" : "on")
                .type("notrace")
                .pageName("webpage")
                .position("menupop"));

        MenuActions.showNoTraceToast();
    }

    void onClearTraceClick() {
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        MenuActions.showClearTraceDialog(activity);
        StatisticsReporter.report(PropEvent.ofEventId("click")
                .type("cleartrace")
                .pageName("webpage")
                .position("menupop"));
    }

    public boolean isMenuShowing() {
        return popupOpen || (null != menuView.getRootView() && menuView.getRootView().getVisibility() == View.VISIBLE);
    }

    public void show() {
        if (menuView == null) {
            return;
        }
        // When ClickGuard reports a repeat within 150 ms, show returns at once and does not
        // restart the animation.
        if (ClickGuard.isFastClickWithin(150L)) {
            return;
        }

        // -1 equals LayoutParams.MATCH_PARENT, so the shadow fills the container in both
        // directions.
        int screenWidth = -1;
        int screenHeight = -1;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);

        if (menuView.getRootView() != null) {
            menuView.getRootView().setVisibility(View.VISIBLE);
        }
        // The root is added only when it has no parent, so repeated shows keep a single copy.
        // Clearing the container first leaves the menu as its only child.
        if (menuView.getRootView() != null && menuView.getRootView().getParent() == null) {
            if (popupContainer != null) {
                popupContainer.removeAllViews();
                popupContainer.addView(menuView.getRootView());
            }
        }
        if (menuView.getShadowView() != null) {
            menuView.getShadowView().setLayoutParams(params);
        }

        resetMenuState();

        if (popupListener != null) {
            popupListener.onMenuPopupOpenOrClose(true);
        }

        // The content slides from 360dp below its place to 15dp above it over 200 ms,
        // decelerating. It then settles from 15dp above to 10dp below over another 200 ms.
        ObjectAnimator contentAnim = ObjectAnimator.ofFloat(menuView.getContentView(), "translationY", ResourceUtils.getDimension(CommonUtil.getApplication(), R.dimen.common_360dp), -ResourceUtils.getDimension(CommonUtil.getApplication(), R.dimen.common_15dp));
        contentAnim.setInterpolator(new DecelerateInterpolator());
        contentAnim.setDuration(200);

        ObjectAnimator contentAnim1 = ObjectAnimator.ofFloat(menuView.getContentView(), "translationY", -ResourceUtils.getDimension(CommonUtil.getApplication(), R.dimen.common_15dp), ResourceUtils.getDimension(CommonUtil.getApplication(), R.dimen.dimen_10dp));
        contentAnim1.setDuration(200);

        ObjectAnimator shadowAnim = ObjectAnimator.ofFloat(menuView.getShadowView(), View.ALPHA, 0.5f, 1.0f);
        shadowAnim.setDuration(400);

        AnimatorSet set = new AnimatorSet();
        // with() ties the shadow to contentAnim, so its fade from half to full opacity over 400 ms
        // spans both slides.
        set.play(contentAnim).before(contentAnim1).with(shadowAnim);
        set.start();
    }

    public void setMenuPopupListener(MenuPopupListener listener) {
        popupListener = listener;
    }

    void onRefreshClick() {
        NewsAnalytics.onEvent("refreshNgB");
        if (null != menuClickListener) {
            menuClickListener.onRefreshClicked();
        }
        StatisticsReporter.report(PropEvent.ofEventId("click")
                .type("refresh")
                .pageName("webpage")
                .position("menupop"));
    }

    /**
     * The menu is hidden first so the old root leaves the container before menuView inflates new
     * views. Then the container is looked up again and day styling is applied to the new, unstyled
     * views.
     */
    public void rebuild() {
        if (isMenuShowing()) {
            hide();
        }
        if (menuView != null) {
            menuView.rebuildViews();
        }
        bindContainer();
        setNightMode(false);
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    void onExitClick() {
        MenuActions.exitApp(activity);
        StatisticsReporter.report(PropEvent.ofEventId("click")
                .type("exit")
                .pageName("webpage")
                .position("menupop"));
    }

    public void hide() {
        // The root becomes INVISIBLE, not GONE, and the container is emptied so the next show adds
        // the root again. The listener, popupOpen and onHidden are updated even when the menu was
        // not visible.
        if (menuView != null && null != menuView.getRootView() && menuView.getRootView().getVisibility() == View.VISIBLE) {
            menuView.getRootView().setVisibility(View.INVISIBLE);
            if (popupContainer != null) {
                popupContainer.removeAllViews();
                popupContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);
            }
        }
        if (popupListener != null) {
            popupListener.onMenuPopupOpenOrClose(false);
        }
        popupOpen = false;
        if (menuView != null) {
            menuView.onHidden();
        }
    }

    public void setButtonsEnabled(boolean enabled) {
        if (menuView.getRefreshButton() != null) {
            menuView.getRefreshButton().setEnabled(enabled);
        }
    }

    public void dismissDelayed() {
        // removeMessages keeps at most one close pending, so repeated calls restart the 150 ms
        // wait. The listener and popupOpen change at once, but the view stays visible, and
        // isMenuShowing stays true, until the handler runs.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 150);
        if (popupListener != null) {
            popupListener.onMenuPopupOpenOrClose(false);
        }
        popupOpen = false;
        if (menuView != null) {
            menuView.onHidden();
        }
    }
}
