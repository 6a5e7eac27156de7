package com.alneria.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource look-ups that tolerate a null context (empty string, 0 or null then).
 */
public class ResourceUtils {

    public static String getString(Context context, int resId) {
        return context == null ? "" : context.getString(resId);
    }

    public static String formatString(Context context, int resId, Object... formatArgs) {
        return context == null ? "" : context.getString(resId, formatArgs);
    }

    public static int getColor(Context context, int resId) {
        return context == null ? 0 : ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context == null ? null : ContextCompat.getDrawable(context, resId);
    }

    public static float getDimension(Context context, int resId) {
        return context == null ? 0 : context.getResources().getDimension(resId);
    }

    public static int getDimenPx(Context context, int resId) {
        return context == null ? 0 : context.getResources().getDimensionPixelSize(resId);
    }
}
