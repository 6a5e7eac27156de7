/*
 * Stand-in for the support library's ViewPager (not served; refresh-layout-kernel 2.0.5, the
 * SmartRefreshLayout 2 on Maven Central, is built against the support library): the type the kernel tests views against; no view of this app is one.
 */
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
    }
}
