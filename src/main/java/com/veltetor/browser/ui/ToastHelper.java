/*
 * Static helpers that make toasts on the application context from CommonUtil, so the caller needs
 * no activity.
 */
package com.veltetor.browser.ui;

import android.content.Context;
import android.widget.Toast;

import com.zensanor.commonlib.CommonUtil;

/**
 * The browser's toasts, made on the application context.
 */
public class ToastHelper {

    public static Toast makeText(CharSequence text, int duration) {
        return Toast.makeText(CommonUtil.getApplication(), text, duration);
    }

    public static Toast makeText(int resId, int duration) {
        return Toast.makeText(CommonUtil.getApplication(), resId, duration);
    }

    /**
     * A null context falls back to the application; otherwise the given context's application
     * context is used, and the toast is shown short at once.
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context == null ? CommonUtil.getApplication() : context.getApplicationContext(), text,
                Toast.LENGTH_SHORT).show();
    }
}
