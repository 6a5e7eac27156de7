/*
 * Vertical feed layout that owns the snap helper and turns RecyclerView events into page
 * callbacks: child attach and detach become onInitComplete and onPageRelease, and settling to idle
 * reports the snapped page through onPageSelected. Scroll offsets are recorded so a release can
 * say which direction the list moved.
 */
package com.beltemex.smallvideo.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View

class SmallVideoLayoutManager(context: Context?) : LinearLayoutManager(context){
    private var recyclerView: RecyclerView? = null
    var pageListener: OnViewPagerListener? = null

    /**
     * Last dx or dy passed to a scroll call; zero or positive is reported as moving to the next
     * page.
     */
    private var scrollDelta = 0

    private val attachStateListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            pageListener?.onInitComplete(getPosition(view), view)
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            pageListener?.onPageRelease(getPosition(view), view, scrollDelta >= 0)
        }
    }

    var snapHelper: SmallVideoFeedSnapHelper = SmallVideoFeedSnapHelper()

    /**
     * Returns -1 when no child is laid out.
     */
    fun getCurrentPosition(): Int {
        val view = snapHelper.findSnapView(this)
        return if(view != null) {
            getPosition(view)
        } else {
            -1
        }
    }

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        // Unregisters from any previously attached RecyclerView first, so a reattached manager
        // does not fire callbacks twice or keep listening to the old list.
        this.recyclerView?.removeOnChildAttachStateChangeListener(attachStateListener)
        this.recyclerView = view
        view!!.addOnChildAttachStateChangeListener(attachStateListener)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val view: View? = snapHelper.findSnapView(this)
            if (view != null) {
                val position = getPosition(view)
                // isBottom is true only for the last adapter item, e.g. position 9 with itemCount
                // 10.
                pageListener?.onPageSelected(position, view, position == itemCount-1)
            }
        }
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        scrollDelta = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        scrollDelta = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    fun getSnapView(): View? {
        return snapHelper.findSnapView(this)
    }
}
