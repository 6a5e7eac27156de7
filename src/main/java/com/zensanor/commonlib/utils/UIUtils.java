/*
 * Converts between dp and pixels using the context's display density, and reads the screen size
 * from the Application that CommonUtil holds. The touch-area helper uses the same dp conversion to
 * grow a view's hit rectangle.
 */
package com.zensanor.commonlib.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.alneria.util.ScreenUtils;
import com.zensanor.commonlib.CommonUtil;

/**
 * dp/px conversion and screen size of the running application.
 */
public class UIUtils {

    public static int dip2px(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5 = 28 px. Without a context the value is only truncated, not scaled.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        if (context == null) {
            return (int) px;
        }
        // 100 px at density 2.75 is 36.36 + 0.5, cast down to 36 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth(CommonUtil.getApplication());
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight(CommonUtil.getApplication());
    }

    /**
     * Widens the view's touch area by the given dp on each side, through its parent's
     * TouchDelegate, once the parent is laid out.
     */
    public static void setLargeTouchDelegate(final View view, final int top, final int bottom,
                                             final int left, final int right) {
        // The parent is checked at call time, so a view that is not yet attached gets nothing. A
        // parent holds only one TouchDelegate, so a later call for another child of the same
        // parent replaces this one.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posting to the parent delays getHitRect until pending layout has run, when the view's
        // bounds inside the parent are known.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Context context = view.getContext();
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= dip2px(context, top);
                bounds.bottom += dip2px(context, bottom);
                bounds.left -= dip2px(context, left);
                bounds.right += dip2px(context, right);
                parent.setTouchDelegate(new android.view.TouchDelegate(bounds, view));
            }
        });
    }
}
