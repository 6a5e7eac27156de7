/*
 * Screen-size helpers for full-screen windows and the virtual navigation bar. A bar is inferred
 * when the real display height (getRealMetrics) differs from the app-usable height (getMetrics).
 * addNavigationBarListener watches the decor view's height and updates the shared
 * navigationBarShowing flag. getNavigationBarHeight reads that flag, getUsableScreenHeight
 * subtracts the resulting height from the real height, and setFullScreen applies it. Callers pass
 * the listener returned by addNavigationBarListener to removeNavigationBarListener.
 */
package com.seltarel.light2345.baseservice.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.alneria.util.CommonLogger;
import com.beltemex.utils.Reflector;
import com.zensanor.commonlib.CommonUtil;

public class PopNewsScreenUtil {

    private static final String TAG = "PopNewsScreenUtil";

    /**
     * Written only by the layout listener; it starts false, so getNavigationBarHeight returns 0
     * until a listener reports the bar as shown.
     */
    private static Boolean navigationBarShowing = false;

    public interface NavigationListener {
        void hide();

        void show();
    }

    /**
     * 全屏
     */
    public static void setFullScreen(Window window) {
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // getUsableScreenHeight returns -1 when the height is unknown, which equals MATCH_PARENT,
        // so the window then fills its parent.
        lp.height = getUsableScreenHeight();


        // Changes to the attributes take effect only once they are set back on the window.
        window.setAttributes(lp);
        View decorView = window.getDecorView();
        // OR keeps existing flags; FULLSCREEN hides the status bar and LAYOUT_FULLSCREEN lets
        // content extend beneath it.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static int getScreenWidth() {
        return getDisplayWidth(CommonUtil.getApplication());
    }

    /**
     * 监听 view 高度变化来判断虚拟导航栏是否显示
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addNavigationBarListener(final View decorView, final NavigationListener navigationListener) {
        if (decorView == null) {
            return null;
        }

        // Equal heights mean no bar and null is returned, which removeNavigationBarListener
        // accepts as a no-op.
        boolean haveNavigation = getRealScreenHeight() != getContentHeight();
        if (haveNavigation) {
            CommonLogger.logDebugWithTag(TAG, "have navigation bar ");
        } else {
            CommonLogger.logDebugWithTag(TAG, "dont't have navigation bar ");
            return null;
        }

        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout with a non-zero height always triggers either hide
            // or show.
            int lastHeight;

            @Override
            public void onGlobalLayout() {
                int height = decorView.getHeight();
                if (lastHeight != height) {
                    lastHeight = height;
                    // A decor height equal to the real screen height counts as the bar hidden; any
                    // other height, e.g. 2214 against a real 2340, counts as shown.
                    if (height == getRealScreenHeight()) {
                        // navigation bar hide
                        navigationBarShowing = false;
                        if (navigationListener != null) {
                            navigationListener.hide();
                        }
                    } else {
                        navigationBarShowing = true;
                        if (navigationListener != null) {
                            navigationListener.show();
                        }
                    }
                }
            }
        };

        // Stays registered, holding decorView and navigationListener, until
        // removeNavigationBarListener is called with the returned listener.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static int getScreenHeight() {
        return getDisplayHeight(CommonUtil.getApplication());
    }

    private static int getRealScreenHeight() {
        WindowManager windowManager = (WindowManager) CommonUtil.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display realDisplay = windowManager.getDefaultDisplay();
            DisplayMetrics realMetrics = new DisplayMetrics();
            // getRealMetrics includes system decorations such as the navigation bar, unlike the
            // getMetrics call in getContentHeight.
            realDisplay.getRealMetrics(realMetrics);
            return Math.max(realMetrics.heightPixels, 0);
        }
        return 0;
    }

    public static int getDisplayWidth(Context context) {
        int result = 0;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    Point outPoint = new Point();
                    // getSize reports the app-usable size, which can be smaller than the physical
                    // display.
                    defaultDisplay.getSize(outPoint);
                    result = outPoint.x;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A 0 result, from an exception or from a missing WindowManager or display, falls back to
        // the resource display metrics.
        if (result == 0) {
            result = context.getResources().getDisplayMetrics().widthPixels;
        }
        return result;
    }

    public static int getDisplayHeight(Context context) {
        int result = 0;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    Point outPoint = new Point();
                    defaultDisplay.getSize(outPoint);
                    result = outPoint.y;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same fallback as getDisplayWidth, using heightPixels.
        if (result == 0) {
            result = context.getResources().getDisplayMetrics().heightPixels;
        }
        return result;
    }

    /**
     * 获取虚拟导航栏高度，导航栏未显示时为 0
     */
    public static int getNavigationBarHeight() {
        Resources resources = CommonUtil.getApplication().getResources();
        if (resources == null) {
            return 0;
        }

        // Example: real 2340 minus content 2214 gives 126, so a bar is considered present.
        int checkNavigationBar = getRealScreenHeight() - getContentHeight();
        boolean haveNavigation = checkNavigationBar != 0;

        int navBarHeight = 0;

        // Needs both a height difference and the listener-reported showing state; the size comes
        // from the system dimen resource, not from the difference.
        if (haveNavigation && navigationBarShowing) {
            CommonLogger.logDebugWithTag(TAG, "have Navigation , showing is " + navigationBarShowing);
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource is absent, leaving the height at 0.
            if (id > 0) {
                navBarHeight = resources.getDimensionPixelSize(id);
            }
        } else {
            CommonLogger.logDebugWithTag(TAG, " have navigation bar is " + haveNavigation);
            CommonLogger.logDebugWithTag(TAG, " showing is " + navigationBarShowing);
        }
        navBarHeight = Math.max(navBarHeight, 0);
        return navBarHeight;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources != null) {
            try {
                // An absent resource gives id 0, and getDimensionPixelSize then throws
                // NotFoundException, which is caught to return 0.
                return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public static int getUsableScreenHeight() {
        int realHeight = getRealScreenHeight();
        if (realHeight > 0) {
            int usableHeight = realHeight - getNavigationBarHeight();
            // A non-positive result becomes -1, the value setFullScreen relies on as MATCH_PARENT.
            return usableHeight > 0 ? usableHeight : -1;
        } else {
            return -1;
        }
    }

    /**
     * 获取真实屏幕高度和可用高度的差值
     */
    public static int getNavigationBarDiff() {
        WindowManager windowManager = (WindowManager) CommonUtil.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            Display display = windowManager.getDefaultDisplay();
            Point defaultSize = new Point();
            display.getRealSize(defaultSize);

            Point usableSize = new Point();
            display.getSize(usableSize);
            return defaultSize.y - usableSize.y;
        }
        return 0;
    }

    /**
     * Height available to the app as reported by getMetrics; 0 when no WindowManager is available.
     */
    public static int getContentHeight() {
        WindowManager windowManager = (WindowManager) CommonUtil.getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            return Math.max(displayMetrics.heightPixels, 0);
        }
        return 0;
    }


    /**
     * 适用于顶部有摄像头的手机
     */
    public static void setCutoutFullScreen(Window window) {
        if (window == null) {
            return;
        }

        // layoutInDisplayCutoutMode exists from API 28; it is set by reflection to 1, the value of
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                Reflector.on(lp).field("layoutInDisplayCutoutMode").set(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            window.setAttributes(lp);
        }

        // These flags are applied on every API level, including those below 28 where no cutout
        // mode is set.
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 移除屏幕高度变化的监听
     */
    public static void removeNavigationBarListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        // A null view or listener, such as the null returned by addNavigationBarListener, does
        // nothing.
        if (null != view && null != layoutListener) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }
}
