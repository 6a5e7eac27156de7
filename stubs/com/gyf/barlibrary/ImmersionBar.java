// Stand-in for ImmersionBar 2 (com.gyf.barlibrary), which no registry serves: the members
// BaseActivity and the video pages call. init() applies the chosen status bar font colour to the activity's window.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    private static final Map<View, Boolean> MARGINED = new WeakHashMap<>();

    private Activity activity;
    private boolean darkFont;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    private Boolean fitsSystemWindows;
    private Integer statusBarColor;
    private View titleBarView;
    private BarHide barHide;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar keyboardMode(int mode) {
        keyboardMode = mode;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /**
     * The alpha is what the library darkens the bar by where dark icons aren't supported; every
     * SDK this runs on supports them, so only the flag is kept.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        return this;
    }

    public void init() {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(keyboardMode);
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        if (statusBarColor != null) {
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
        if (barHide == BarHide.FLAG_HIDE_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(flags);
        } else if (barHide == BarHide.FLAG_SHOW_BAR) {
            flags &= ~(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            decorView.setSystemUiVisibility(flags);
        }
        if (fitsSystemWindows != null) {
            View content = activity.findViewById(android.R.id.content);
            if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
                ((ViewGroup) content).getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            }
        }
        if (titleBarView != null && titleBarView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // The view is moved down by the status bar's height, once.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBarView.getLayoutParams();
            if (MARGINED.put(titleBarView, Boolean.TRUE) == null) {
                params.topMargin += statusBarHeight();
                titleBarView.setLayoutParams(params);
            }
        }
    }

    private int statusBarHeight() {
        return getStatusBarHeight(activity);
    }

    /** The system's status bar height, in pixels. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public void destroy() {
        activity = null;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColorInt(int color) {
        statusBarColor = color;
        return this;
    }

    public ImmersionBar statusBarColor(String color) {
        return statusBarColorInt(android.graphics.Color.parseColor(color));
    }

    /** Hides or shows the status and navigation bars on init(). */
    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    /** The view (a title bar) is kept below the status bar by a top margin of its height. */
    public ImmersionBar titleBarMarginTop(View view) {
        titleBarView = view;
        return this;
    }
}
