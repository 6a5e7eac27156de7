/*
 * Seek cover driven by gesture callbacks and player events. Timer updates keep the position and
 * duration current, and onDown starts a gesture. The first onScroll fixes whether the gesture is
 * horizontal, and each later horizontal move computes a clamped target and shows it. onEndGesture
 * hides the text and, if a target was set, asks the player to seek there.
 */
package com.beltemex.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beltemex.R;
import com.teltetec.media.assist.AssistEventHandler;
import com.teltetec.media.event.EventKey;
import com.teltetec.media.event.OnPlayerEventListener;
import com.teltetec.media.receiver.BaseGestureCover;

import java.util.Locale;

/**
 * Horizontal swipe cover: a drag across the whole width moves the position by the whole duration;
 * the target time shows while dragging and the player seeks there when the finger lifts.
 */
public class GestureSeekCover extends BaseGestureCover {

    private TextView timeView;
    private int position;
    private int duration;
    /**
     * -1 means no seek is pending; onEndGesture seeks only for values of 0 or more.
     */
    private int seekTarget = -1;
    private boolean isFirstScroll;
    private boolean isHorizontal;

    public GestureSeekCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news2345_layout_seek_cover, null);
    }

    @Override
    public void onReceiverBind() {
        timeView = getView().findViewById(R.id.news2345_seek_time);
        timeView.setVisibility(View.GONE);
    }

    @Override
    public void onDown(MotionEvent e) {
        isFirstScroll = true;
        seekTarget = -1;
    }

    @Override
    public void onScroll(MotionEvent firstEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (isFirstScroll) {
            // The first move decides the direction for the whole gesture, so a drag that starts
            // vertically never seeks, even if it turns sideways.
            isHorizontal = Math.abs(distanceX) >= Math.abs(distanceY);
            isFirstScroll = false;
        }
        int width = getView().getWidth();
        // There is no seeking until a timer update has given a duration, nor before the view has a
        // width.
        if (!isHorizontal || duration <= 0 || width <= 0) {
            return;
        }
        float dx = moveEvent.getX() - firstEvent.getX();
        // The offset is measured from the touch-down point, not from the last move. With width
        // 1000 px, duration 60,000 ms, position 10,000 and dx 250, the target is 10,000 + 15,000 =
        // 25,000, shown as 00:25 / 01:00; dragging further is clamped to 0..duration.
        int target = position + (int) (dx / width * duration);
        seekTarget = Math.max(0, Math.min(duration, target));
        timeView.setText(format(seekTarget) + " / " + format(duration));
        timeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndGesture() {
        timeView.setVisibility(View.GONE);
        if (seekTarget >= 0) {
            Bundle bundle = new Bundle();
            bundle.putInt(EventKey.INT_DATA, seekTarget);
            notifyReceiverEvent(AssistEventHandler.REQUEST_SEEK, bundle);
            // The new position is kept, so a drag started before the next timer update begins from
            // the seek target.
            position = seekTarget;
            seekTarget = -1;
        }
    }

    private static String format(int ms) {
        int seconds = ms / 1000;
        // Minutes are not capped at 59, so 3,725,000 ms shows as 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE && bundle != null) {
            position = bundle.getInt(EventKey.INT_ARG1);
            duration = bundle.getInt(EventKey.INT_ARG2);
        } else if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET) {
            // A zero duration disables seeking until the new source reports its first timer
            // update.
            position = 0;
            duration = 0;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
