/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: drops a second tap that
 * comes too soon after the last one, and makes the coloured button background.
 */
package com.zendevan;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ClickThrottle {

    private static long lastClickTime;

    public static synchronized boolean isFastClick(long intervalMs) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** The next tap counts whatever the time since the last one. */
    public static synchronized void reset() {
        lastClickTime = 0;
    }

    public static StateListDrawable createButtonBackground(Context context, int normalColor, int pressedColor) {
        if (context == null) {
            return null;
        }
        StateListDrawable bg = new StateListDrawable();
        GradientDrawable pressed = (GradientDrawable) context.getResources()
                .getDrawable(R.drawable.login_btn_enable_belongto_uc2345).mutate();
        pressed.setColor(pressedColor);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        GradientDrawable normal = (GradientDrawable) context.getResources()
                .getDrawable(R.drawable.login_btn_enable_belongto_uc2345).mutate();
        normal.setColor(normalColor);
        bg.addState(new int[]{-android.R.attr.state_pressed}, normal);
        return bg;
    }
}
