// Stand-in for ImmersionBar 2's FlymeOSStatusBarFontUtils (com.gyf.barlibrary). Flyme's own
// window flag doesn't exist off a Meizu ROM, so the dark icons go through the standard flag.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;

public class FlymeOSStatusBarFontUtils {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
