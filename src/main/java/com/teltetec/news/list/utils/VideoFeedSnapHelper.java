/*
 * Snaps RecyclerView items to the start edge and turns each fling into a move of at most one item.
 * findSnapView picks the child whose start is nearest the padded start edge, and
 * calculateDistanceToFinalSnap gives the offset that lines it up. findTargetSnapPosition takes the
 * child that findStartView picks and steps one position in the fling direction, with reversed
 * layouts taken into account. The scroller from createScroller scrolls fast and caps each time
 * step at MAX_SCROLL_TIME_MS. It needs the RecyclerView stored by attachToRecyclerView, so
 * attachment must come first.
 */
package com.teltetec.news.list.utils;

import android.graphics.PointF;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 可以设置滑动速度的SnapHelper
 *
 */
public class VideoFeedSnapHelper extends SnapHelper {

    /**
     * 减少此系数可增加滚动速度. 可在子类中重写findSnapView改变滑动距离
     */
    public static final float SCROLL_SPEED_FACTOR = 30f;
    /**
     * Because calculateTimeForDeceleration builds on calculateTimeForScrolling, this cap also
     * bounds the deceleration time used in onTargetFound.
     */
    private static final int MAX_SCROLL_TIME_MS = 60;

    // Orientation helpers are lazily created per LayoutManager.
    @Nullable
    private OrientationHelper verticalHelper;
    /**
     * Like verticalHelper, it is rebuilt whenever a different layout manager is passed in.
     */
    @Nullable
    private OrientationHelper horizontalHelper;
    /**
     * It supplies the context for the scroller and the layout manager used in onTargetFound.
     */
    private RecyclerView recyclerView;

    private int distanceFromStart(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView,
                                  OrientationHelper orientationHelper) {
        // With clipToPadding the distance is measured from the padded start, without it from 0.
        // For example, start 100 and padding 40 give 60 or 100.
        return orientationHelper.getDecoratedStart(targetView) - (layoutManager.getClipToPadding()
                ? orientationHelper.getStartAfterPadding() : 0);
    }

    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        int startest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = orientationHelper.getDecoratedStart(child);
            // Any negative start beats a non-negative one, a larger one wins among negatives, and
            // a smaller one wins among non-negatives. Example: starts of -300, 500 and -50 give
            // -50, the child partly scrolled past the edge.
            if ((childStart < 0 && startest < 0) ? (childStart > startest) : (childStart < startest)) {
                startest = childStart;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(
            @NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Nullable
    private View findClosestToStart(RecyclerView.LayoutManager layoutManager, OrientationHelper orientationHelper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View resultView = null;
        // The same reference point is used as in distanceFromStart, so the view chosen here is the
        // one that distance aligns.
        int pos = layoutManager.getClipToPadding()
                ? orientationHelper.getStartAfterPadding() : 0;
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = orientationHelper.getDecoratedStart(child);
            // The absolute distance is used, so a child just past the edge and one just before it
            // compete equally.
            int absDistance = Math.abs(childStart - pos);

            /* if child start is closer than previous closest, set it as closest  */
            if (absDistance < absClosest) {
                absClosest = absDistance;
                resultView = child;
            }
        }
        return resultView;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView)
            throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        // Both axes are filled in, and an axis the layout manager cannot scroll gets 0.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceFromStart(layoutManager, targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceFromStart(layoutManager, targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Vertical scrolling is checked first, so a manager that scrolls both ways snaps on the
        // vertical axis only.
        if (layoutManager.canScrollVertically()) {
            return findClosestToStart(layoutManager, getVerticalHelper(layoutManager));
        }

        if (layoutManager.canScrollHorizontally()) {
            return findClosestToStart(layoutManager, getHorizontalHelper(layoutManager));
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        View mStartSnapView = null;
        if (layoutManager.canScrollVertically()) {
            mStartSnapView = findStartView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            mStartSnapView = findStartView(layoutManager, getHorizontalHelper(layoutManager));
        }
        if (mStartSnapView == null) {
            return RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(mStartSnapView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        boolean forwardDirection;
        if (layoutManager.canScrollHorizontally()) {
            // A velocity of exactly 0 counts as backward and keeps the current position.
            forwardDirection = velocityX > 0;
        } else {
            forwardDirection = velocityY > 0;
        }

        boolean reverseLayout = false;
        if (layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider) {
            RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                    (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
            PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
            if (vectorForEnd != null) {
                // A negative vector towards the last item means positions grow towards the start
                // edge.
                reverseLayout = vectorForEnd.x < 0 || vectorForEnd.y < 0;
            }
        }
        // Example: with the start view at position 5, a forward fling targets 6, or 4 in a
        // reversed layout. A backward fling targets 5, which snaps back to the partly hidden view.
        return reverseLayout
                ? (forwardDirection ? currentPosition - 1 : currentPosition)
                : (forwardDirection ? currentPosition + 1 : currentPosition);
    }

    @Override
    protected LinearSmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            // Returning null means the helper does not handle a fling for layout managers that
            // cannot give scroll vectors.
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is milliseconds per pixel. Example: at 480 dpi it is 30/480 = 0.0625, so
                // 1000 px would take 63 ms before the cap below.
                return SCROLL_SPEED_FACTOR / displayMetrics.densityDpi;
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return Math.min(MAX_SCROLL_TIME_MS, super.calculateTimeForScrolling(dx));
            }

            @Override
            protected void onTargetFound(View targetView,
                                         RecyclerView.State state, Action action) {
                int[] snapDistances = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                final int time = calculateTimeForDeceleration(
                        Math.max(Math.abs(dx), Math.abs(dy)));
                // A target that is already aligned gives zero distance and zero time, so no action
                // update is made.
                if (time > 0) {
                    action.update(dx, dy, time, mLinearInterpolator);
                }
            }
        };
    }
}
