package com.teltetec.media.receiver;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A cover told of the touch gestures on the player: a finger down, its drags, the end of the
 * gesture, a single tap and a double tap.
 */
public abstract class BaseGestureCover extends BaseCover {

    public BaseGestureCover(Context context) {
        super(context);
    }

    public void onDown(MotionEvent e) {
    }

    public void onScroll(MotionEvent firstEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
    }

    public void onEndGesture() {
    }

    public void onSingleTapUp(MotionEvent e) {
    }

    public void onDoubleTap(MotionEvent e) {
    }
}
