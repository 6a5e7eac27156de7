package com.teltetec.news.list.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The ad area of a video feed ad row. The ad stand-in's ads carry a picture, no video: once the
 * feed settles on the row (refresh), the ad stays for DISPLAY_TIME_MS and then tells the feed it
 * is done, with the row's position, so the feed moves on. stop() cancels that.
 */
public class VideoFeedAdView extends FrameLayout {

    public interface AdCompleteCallback {
        void onAdComplete(int position);
    }

    private static final long DISPLAY_TIME_MS = 5000;

    private AdCompleteCallback mAdCompleteCallback;
    private boolean isShowing;

    private final Runnable mCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            isShowing = false;
            if (mAdCompleteCallback != null) {
                mAdCompleteCallback.onAdComplete(findPosition());
            }
        }
    };

    public VideoFeedAdView(@NonNull Context context) {
        super(context);
    }

    public VideoFeedAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoFeedAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdCompleteCallback(AdCompleteCallback callback) {
        mAdCompleteCallback = callback;
        refresh();
    }

    /**
     * Starts the ad's display time if it is not running.
     */
    public void refresh() {
        if (!isShowing) {
            isShowing = true;
            postDelayed(mCompleteRunnable, DISPLAY_TIME_MS);
        }
    }

    public void stop() {
        isShowing = false;
        removeCallbacks(mCompleteRunnable);
    }

    /** The adapter position of the row holding this view, or -1. */
    private int findPosition() {
        View child = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof RecyclerView)) {
            child = (View) parent;
            parent = parent.getParent();
        }
        return parent instanceof RecyclerView ? ((RecyclerView) parent).getChildAdapterPosition(child) : -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
