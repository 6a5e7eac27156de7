/*
 * Stand-in for the support library's NestedScrollView (not served; refresh-layout-kernel 2.0.5, the
 * SmartRefreshLayout 2 on Maven Central, is built against the support library): the type the kernel tests views against; no view of this app is one.
 */
package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }

    public abstract void fling(int velocityY);
}
