/*
 * Fetches strings, colours, drawables and dimensions from a given context or, in the overloads
 * without a context, from the application that CommonUtil holds. Every method checks for a null
 * context first and then returns the empty string, 0 or null, so a missing application gives the
 * same fallbacks. A resource id that does not exist still throws from the Android call.
 */
package com.alneria.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.zensanor.commonlib.CommonUtil;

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
        // getDimension keeps the fraction. getDimenPx rounds to whole pixels and gives at least
        // one pixel for a non-zero size.
        return context == null ? 0 : context.getResources().getDimension(resId);
    }

    public static int getDimenPx(Context context, int resId) {
        return context == null ? 0 : context.getResources().getDimensionPixelSize(resId);
    }

    // The same look-ups against the application's resources, for callers without a context.

    public static String getString(int resId) {
        return getString(CommonUtil.getApplication(), resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return formatString(CommonUtil.getApplication(), resId, formatArgs);
    }

    public static int getColor(int resId) {
        return getColor(CommonUtil.getApplication(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return getDrawable(CommonUtil.getApplication(), resId);
    }

    public static float getDimension(int resId) {
        return getDimension(CommonUtil.getApplication(), resId);
    }

    public static int getDimen(int resId) {
        return getDimenPx(CommonUtil.getApplication(), resId);
    }

    /**
     * Same as getDimen: both return the rounded pixel size.
     */
    public static int getDimensionPixelSize(int resId) {
        return getDimenPx(CommonUtil.getApplication(), resId);
    }

    public static int getDimensionPixelOffset(int resId) {
        // The pixel offset truncates instead of rounding, so 10.7px becomes 10 here but 11 from
        // getDimensionPixelSize.
        Context context = CommonUtil.getApplication();
        return context == null ? 0 : context.getResources().getDimensionPixelOffset(resId);
    }

    public static int dpToPx(float dp) {
        Context context = CommonUtil.getApplication();
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 1.5dp at density 3 is 4.5, plus 0.5 gives 5.0, which casts to 5.
        return context == null ? 0 : (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
