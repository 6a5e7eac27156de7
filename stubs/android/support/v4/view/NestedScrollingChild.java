/*
 * Stand-in for the support library's NestedScrollingChild (not served; refresh-layout-kernel 2.0.5, the
 * SmartRefreshLayout 2 on Maven Central, is built against the support library): the androidx interface under the support name.
 */
package android.support.v4.view;

public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
