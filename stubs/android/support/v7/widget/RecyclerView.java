/*
 * Stand-in for the support library's RecyclerView (not served; refresh-layout-kernel 2.0.5, the
 * SmartRefreshLayout 2 on Maven Central, is built against the support library): the type the kernel tests views against; the app's lists are androidx RecyclerViews, which the kernel scrolls as plain views.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    public abstract boolean fling(int velocityX, int velocityY);
}
