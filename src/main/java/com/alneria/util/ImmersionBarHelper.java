package com.alneria.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.alneria.R;

/**
 * Fits views under a translucent status bar and sets the status bar's font colour.
 */
public class ImmersionBarHelper {

    /**
     * Pushes the view's content below the status bar: its top padding grows by the status bar
     * height, and so does a fixed layout height (an empty 0dp stub becomes exactly the bar's
     * height). A view is fitted only once.
     */
    public static void setStatusBarView(Activity activity, View view) {
        if (activity == null || view == null || view.getTag(R.id.alneria_status_bar_fitted) != null) {
            return;
        }
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height >= 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
        view.setTag(R.id.alneria_status_bar_fitted, Boolean.TRUE);
    }

    public static void setStatusBarView(View view) {
        if (view != null) {
            setStatusBarView(findActivity(view.getContext()), view);
        }
    }

    /**
     * Dark (black) status bar icons and text when true, light ones when false.
     */
    public static void setStatusBarDarkFont(Activity activity, boolean darkFont) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Back to the default light status bar font.
     */
    public static void reset(Activity activity) {
        setStatusBarDarkFont(activity, false);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
