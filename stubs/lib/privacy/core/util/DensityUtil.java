/*
 * Stand-in for the maker's privacy SDK (lib.privacy, not served): dp to pixels.
 */
package lib.privacy.core.util;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
