/*
 * Pager-style snapping for a vertical video feed: the snap target is the child whose center is
 * nearest the list center, but a last child exactly 80dp tall counts as a footer and wins
 * outright, and each lookup tells the footer listener which case happened. Fast flings post an
 * event bus notice, and helpers test exact centering, nudge the list, or finish a snap on demand.
 */
package com.beltemex.smallvideo.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.alneria.util.EventBusHelper
import com.alneria.util.ResourceUtils
import com.beltemex.event.video.FlingEvent

class SmallVideoFeedSnapHelper: PagerSnapHelper() {

    private var verticalHelper: OrientationHelper? = null

    /**
     * Converted to pixels once at construction; the comparison in findCenterView is exact, so a
     * last child of any other pixel height is not treated as a footer.
     */
    private val footerHeight: Int = ResourceUtils.dpToPx(80f)

    private var footerListener: OnShowFooterListener? = null

    fun setFooterListener(listener: OnShowFooterListener?) {
        footerListener = listener
    }

    /**
     * Returns the snap view only when it sits exactly centered, e.g. a 1920px child starting at 0
     * in a 1920px list gives distance 0; horizontal layouts skip the check. Calling it also fires
     * the footer callback through findSnapView.
     */
    fun findCenteredSnapView(layoutManager: LinearLayoutManager?): View? {
        if (layoutManager == null) {
            return null
        }
        val targetView = findSnapView(layoutManager)
        var distance: Int
        distance = if (layoutManager.canScrollVertically()) {
            distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager))
        } else {
            0
        }
        return if (targetView == null || distance != 0){ null } else { targetView }
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        if (layoutManager == null){
            return null
        }
        return findCenterView(layoutManager, getVerticalHelper(layoutManager))
    }

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        // Velocity is in pixels per second; only magnitudes over 2500 post the event, and paging
        // proceeds through super either way.
        if (Math.abs(velocityY) > 2500) {
            val flingEvent = FlingEvent()
            EventBusHelper.postEvent(flingEvent)
        }
        return super.onFling(velocityX, velocityY)
    }

    private fun distanceToCenter(
        layoutManager: RecyclerView.LayoutManager?,
        targetView: View?,
        helper: OrientationHelper?
    ): Int {
        if (layoutManager == null || targetView == null || helper == null) {
            return 0
        }
        // Child center on the vertical axis; a positive result means the child's center sits below
        // the list center.
        val mainCenter = helper.getDecoratedMeasurement(targetView) / 2 + helper.getDecoratedStart(targetView)
        var center: Int
        center = if (layoutManager.clipToPadding) {
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            helper.end / 2
        }
        return (mainCenter - center)
    }

    private fun findCenterView(layoutManager: RecyclerView.LayoutManager?, helper: OrientationHelper?): View? {
        if (layoutManager == null || helper == null) {
            return null
        }
        val childCount = layoutManager.childCount
        if (childCount == 0) {
            return null
        }
        var closestChild: View? = null
        val center: Int
        center = if (layoutManager.clipToPadding) {
            helper.startAfterPadding + helper.totalSpace / 2
        } else {
            helper.end / 2
        }
        var absClosest: Int = Integer.MAX_VALUE

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val childMainHeight = helper.getDecoratedMeasurement(child)
            // The footer check runs only for the last child and returns before any distance is
            // measured, so a footer wins even when another child is closer to center.
            if (i == childCount - 1 && childMainHeight == footerHeight) {
                footerListener?.onShowFooter(true)
                return child
            }
            val distance: Int = Math.abs(
                helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2 - center)
            if (distance < absClosest) {
                absClosest = distance
                closestChild = child
            }
        }
        // Reached only when no footer matched; the empty-list early return above notifies nothing.
        footerListener?.onShowFooter(false)
        return closestChild
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper? {
        if (layoutManager == null) {
            return null
        }
        // The helper is created from the first layout manager seen and reused on every later call.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper
    }

    /**
     * 根据当前view 调整一下
     */
    fun nudge(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            // A 1px smooth scroll takes the list off rest so that, on returning to idle, the
            // attached snapping settles on a page again.
            recyclerView.smoothScrollBy(0, 1)
        }
    }

    /**
     * 获取当前RecyclerView 滑动到第几项了
     */
    fun getChildAdapterPosition(layoutManager: LinearLayoutManager?, child: View?): Int {
        return if (layoutManager != null && child != null) {
            layoutManager.getPosition(child)
        } else -1
    }

    /**
     * 将吸附视图平滑滚动到最终吸附位置
     */
    fun snapToFinal(recyclerView: RecyclerView?) {
        if (recyclerView == null) {
            return
        }

        val layoutManager = recyclerView.layoutManager ?: return
        // Uses PagerSnapHelper's own lookup, so the footer rule and the footer callback are
        // bypassed here.
        val snapView = super.findSnapView(layoutManager) ?: return
        val snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView)!!

        if (snapDistance[0] != 0 || snapDistance[1] != 0) {
            recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1])
        }
    }

    interface OnShowFooterListener {

        fun onShowFooter(showFooter: Boolean)
    }

}
