/*
 * Static resource lookups. Colours, colour lists, drawables and strings resolve against the
 * application context, through ContextCompat or getString, so they need no caller context.
 * Configuration, dimensions and integers go through the context passed in.
 */
package com.beltemex.absservice.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.zensanor.commonlib.CommonUtil;

/**
 * Resources by id: colours, colour lists, drawables and strings from the application, dimensions
 * and integers from a given context.
 */
public class ColorUtil {

    public static int getColor(int resId) {
        return ContextCompat.getColor(CommonUtil.getApplication(), resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(CommonUtil.getApplication(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(CommonUtil.getApplication(), resId);
    }

    public static String getString(int resId) {
        return CommonUtil.getApplication().getString(resId);
    }

    /**
     * Only this lookup tolerates a null context, returning null; the lookups below call
     * getResources on the context directly and throw on null.
     */
    public static Configuration getConfiguration(Context context) {
        return context == null ? null : context.getResources().getConfiguration();
    }

    /**
     * The offset truncates the scaled dimension toward zero, while getDimensionPixelSize below
     * rounds it and keeps a non-zero size at least one pixel.
     */
    public static int getDimensionPixelOffset(Context context, int resId) {
        return context.getResources().getDimensionPixelOffset(resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getInteger(Context context, int resId) {
        return context.getResources().getInteger(resId);
    }
}
