/*
 * Stand-in for the maker's privacy-dialog UI SDK (pmsui, not served): button backgrounds.
 */
package pmsui.privacy.dialog.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DensityUtil {

    /**
     * A solid rounded rectangle of the given colour; radius in pixels, or in dp when radiusInDp.
     */
    public static Drawable createRoundDrawable(Context context, int color, int radius, boolean radiusInDp) {
        if (context == null) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        float px = radiusInDp ? radius * context.getResources().getDisplayMetrics().density : radius;
        drawable.setCornerRadius(px);
        return drawable;
    }
}
