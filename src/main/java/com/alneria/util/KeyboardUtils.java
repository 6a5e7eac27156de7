/*
 * Helpers for an Activity's soft keyboard, plus a reflection-based cleanup of InputMethodManager
 * view fields. Most methods act only once the activity's decor view has a window token and
 * otherwise do nothing or return false. fixInputMethodLeak clears InputMethodManager fields that
 * still hold views whose context is the one passed in.
 */
package com.alneria.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class KeyboardUtils {
    /**
     * 切换软键盘打开状态
     */
    public static void toggleSoftInput(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Posted to the UI thread so callers on any thread can use it. Flag 0 requests no show
        // flags, and HIDE_NOT_ALWAYS hides the keyboard unless it was force-shown.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    /**
     * 隐藏软件盘
     */
    public static void hideSoftInput(Activity activity) {
        // hideSoftInputFromWindow identifies the window by this token, so without a token the call
        // is skipped.
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null && activity.getWindow().getDecorView().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }

    }

    /**
     * 设置软件盘弹出类型
     */
    public static void setAdjustResize(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null && activity.getWindow().getDecorView().getWindowToken() != null) {
            // Sets the soft input mode to adjust resize, and only once the decor view has a
            // window token.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * 判断软件盘是否有键盘开启
     */
    public static boolean isSoftInputActive(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null && activity.getWindow().getDecorView().getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // isActive with no argument reports whether any view is active for input, which alone
            // does not prove the keyboard is on screen.
            return inputManager != null && inputManager.isActive();
        }
        return false;
    }

    /**
     * 解决输入法内存泄漏
     */
    public static void fixInputMethodLeak(Context destContext) {
        if (destContext == null) return;
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;

        // Private InputMethodManager field names, checked in this order; a name missing on a given
        // platform throws, is caught below, and the loop moves on.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f;
        Object objGet;
        for (String param : arr) {
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                objGet = f.get(imm);
                // A null or non-View value is skipped and the loop continues; only a View from
                // another context stops it.
                if (objGet != null && objGet instanceof View) {
                    View vGet = (View) objGet;
                    if (vGet.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
                        f.set(imm, null); // 置空，破坏掉path to gc节点
                    } else {
                        // 不是想要目标销毁的，即为又进了另一层界面了，不要处理，避免影响原逻辑,也就不用继续for循环了
                        break;
                    }
                }
            } catch (Throwable t) {
                // Any reflection failure, such as a missing field or a denied access, is printed
                // and the loop goes on to the next name.
                t.printStackTrace();
            }
        }
    }
}
