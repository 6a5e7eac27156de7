/*
 * Static helpers that read screen and window metrics and toggle window flags for fullscreen and
 * keep-screen-on. Most take a nullable Activity or Context and return 0 or false on null instead
 * of throwing; isPortrait returns true. The width, height and side-length queries try the
 * WindowManager's default display first and fall back to resource DisplayMetrics when that gives
 * nothing usable.
 */
package com.alneria.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.zensanor.commonlib.utils.ContextUtils;

public class ScreenUtils {
    /**
     * 设置隐藏状态栏,全屏
     */
    public static void enterFullScreen(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            // FLAG_FULLSCREEN is set on the attributes object and written back with setAttributes,
            // while FLAG_LAYOUT_NO_LIMITS is added directly; exitFullScreen reverses both in the
            // same two ways.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 退出全屏
     */
    public static void exitFullScreen(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // ANDing with the complement clears only FLAG_FULLSCREEN and keeps every other bit.
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(lp);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int statusBarHeight = 0;
        // Only an Activity has a window to measure, so any other context returns 0.
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The top edge of the visible frame is taken as the status bar height; a top of 0
            // sends the code to the fallback.
            statusBarHeight = rect.top;
            if (statusBarHeight == 0) {
                try {
                    // The fallback reads the status_bar_height id from the framework's internal
                    // dimen class by reflection and turns it into pixels; any failure leaves the
                    // result at 0.
                    Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                    Object object = clazz.newInstance();
                    int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                    statusBarHeight = context.getResources().getDimensionPixelSize(height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return statusBarHeight;
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        // Looks up the platform's navigation_bar_height dimension by name and converts it to
        // pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 从当前可见屏幕顶部计算
     */
    public static int getVisibleTop(Activity activity) {
        // With a null activity the empty Rect is returned, so the result is 0.
        Rect rect = new Rect();
        if (activity != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }
        return rect.top;
    }

    /**
     * 判断当前横竖屏
     */
    public static boolean isPortrait(Activity activity) {
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Height must be strictly greater than width, so a square display counts as landscape.
            return metrics.heightPixels > metrics.widthPixels;
        }
        return true;
    }

    public static int getMinScreenSide(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = null;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(metrics);
                    displayMetrics = metrics;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // displayMetrics stays null if the window manager, the display or the metrics call fails,
        // and then the application's resource metrics are used.
        if (displayMetrics == null) {
            displayMetrics = activity.getApplication().getResources().getDisplayMetrics();
        }
        // Returns the smaller side, so a 1080x2340 display gives 1080 in either orientation.
        return displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
    }

    public static int getMaxScreenSide(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = null;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(metrics);
                    displayMetrics = metrics;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (displayMetrics == null) {
            displayMetrics = activity.getApplication().getResources().getDisplayMetrics();
        }
        // Returns the larger side, so a 1080x2340 display gives 2340; on a square screen both
        // branches give the same value.
        return displayMetrics.widthPixels <= displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
    }

    /**
     * 设置屏幕常亮
     */
    public static void setKeepScreenOn(Activity activity, boolean on) {
        // A failed ContextUtils.checkActivity leaves the keep-screen-on flag as it was.
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null) {
            if (on) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        int xloc = 0;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    Point point = new Point();
                    // getSize reports the size adjusted for system decorations. A width of 0,
                    // whether left by a missing service or display or by an exception, falls back
                    // to resource metrics.
                    defaultDisplay.getSize(point);
                    xloc = point.x;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (xloc == 0) {
            xloc = context.getResources().getDisplayMetrics().widthPixels;
        }
        return xloc;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int yloc = 0;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    Point point = new Point();
                    defaultDisplay.getSize(point);
                    // Same two-step lookup as getScreenWidth, using the y coordinate.
                    yloc = point.y;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (yloc == 0) {
            yloc = context.getResources().getDisplayMetrics().heightPixels;
        }
        return yloc;
    }

    public static boolean isScreenOn(Context context) {
        if (context == null) {
            return false;
        }
        try {
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // True only when a PowerManager exists and reports the screen on; a missing service or
            // an exception gives false.
            return !(powerManager == null || !powerManager.isScreenOn());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isKeyguardLocked(Context context) {
        if (context == null) {
            return false;
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unlocked; unlike isScreenOn there is no try, so
        // exceptions reach the caller.
        return !(mKeyguardManager == null || !mKeyguardManager.inKeyguardRestrictedInputMode());
    }
}
