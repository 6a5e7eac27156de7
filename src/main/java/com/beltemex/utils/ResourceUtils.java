/*
 * Each method passes the application context from CommonUtil to the matching helper, so callers
 * need no Context and no page's context is held.
 */
package com.beltemex.utils;

import android.graphics.drawable.Drawable;

import com.zensanor.commonlib.CommonUtil;

/**
 * Resource look-ups on the application's context (the context-taking forms are in
 * com.alneria.util.ResourceUtils).
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return com.alneria.util.ResourceUtils.getString(CommonUtil.getApplication(), resId);
    }

    /**
     * getString(id) with no extra arguments resolves to the one-argument overload, since Java
     * prefers a non-varargs match.
     */
    public static String getString(int resId, Object... formatArgs) {
        return com.alneria.util.ResourceUtils.formatString(CommonUtil.getApplication(), resId, formatArgs);
    }

    public static int getColor(int resId) {
        return com.alneria.util.ResourceUtils.getColor(CommonUtil.getApplication(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return com.alneria.util.ResourceUtils.getDrawable(CommonUtil.getApplication(), resId);
    }

    public static float getDimension(int resId) {
        return com.alneria.util.ResourceUtils.getDimension(CommonUtil.getApplication(), resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return com.alneria.util.ResourceUtils.getDimenPx(CommonUtil.getApplication(), resId);
    }

    public static int dp2px(float dp) {
        return com.zensanor.commonlib.utils.UIUtils.dip2px(CommonUtil.getApplication(), dp);
    }
}
