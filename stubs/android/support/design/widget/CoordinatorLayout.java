/*
 * Stand-in for the support library's CoordinatorLayout (not served; refresh-layout-kernel 2.0.5, the
 * SmartRefreshLayout 2 on Maven Central, is built against the support library): the type the
 * kernel tests its parent against; no view of this app is one.
 */
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
