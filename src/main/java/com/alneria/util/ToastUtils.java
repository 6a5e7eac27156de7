/*
 * Every public method ends in make, which returns null for a null context or null or empty text,
 * and otherwise builds, shows and returns the toast. The resource-id overloads resolve the string
 * first, so they check the context before calling getString.
 */
package com.alneria.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zensanor.commonlib.CommonUtil;

/**
 * Short toasts. A null context or empty text shows nothing.
 */
public class ToastUtils {

    public static Toast showToast(Context context, CharSequence text) {
        // -1 is the marker that leaves the toast at its default position.
        return make(context, text, Toast.LENGTH_SHORT, null, -1);
    }

    public static Toast showToast(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return showToast(context, context.getString(resId));
    }

    public static Toast showToast(Context context, int resId, int gravity) {
        if (context == null) {
            return null;
        }
        return make(context, context.getString(resId), Toast.LENGTH_SHORT, null, gravity);
    }

    /**
     * Shown with the application context.
     */
    public static Toast showToast(CharSequence text) {
        // If CommonUtil.getApplication returns null, the null context makes this show nothing and
        // return null.
        return showToast(CommonUtil.getApplication(), text);
    }

    public static Toast showLong(Context context, CharSequence text) {
        return make(context, text, Toast.LENGTH_LONG, null, -1);
    }

    public static Toast showErrorToast(Context context, CharSequence text) {
        return showErrorToast(context, text, null);
    }

    /**
     * A centred toast; a given icon is drawn above the text.
     */
    public static Toast showErrorToast(Context context, CharSequence text, Drawable icon) {
        return make(context, text, Toast.LENGTH_SHORT, icon, Gravity.CENTER);
    }

    public static Toast showSuccessToast(Context context, CharSequence text, Drawable icon) {
        return make(context, text, Toast.LENGTH_SHORT, icon, Gravity.CENTER);
    }

    private static Toast make(Context context, CharSequence text, int duration, Drawable icon, int gravity) {
        if (context == null || text == null || text.length() == 0) {
            return null;
        }
        // Prefers the application context so the toast is not tied to the caller's activity, and
        // falls back to the given context when that is null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Toast toast = Toast.makeText(appContext, text, duration);
        if (icon != null) {
            // With an icon, the default toast view is replaced by a centred TextView that repeats
            // the text and draws the icon above it at its intrinsic size.
            TextView view = new TextView(appContext);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            toast.setView(view);
        }
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
        return toast;
    }
}
