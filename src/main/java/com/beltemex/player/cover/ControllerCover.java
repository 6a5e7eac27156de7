package com.beltemex.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.beltemex.R;
import com.teltetec.media.receiver.BaseGestureCover;
import com.teltetec.media.receiver.IReceiverGroup;

/**
 * The player's controls, laid over the video by a tap on it (a second tap or a moment takes them
 * away): the full-screen button asks the page to turn the screen (receiver event -101) and, in
 * full screen ("controller_top_enable"), the more button asks for the page's more panel (-103).
 * A double tap on the video asks the page to like it (-105). Hidden while another cover's gesture
 * runs.
 */
public class ControllerCover extends BaseGestureCover {

    private static final int EVENT_TOGGLE_SCREEN = -101;
    private static final int EVENT_MORE = -103;
    private static final int EVENT_DOUBLE_TAP = -105;
    private static final long HIDE_MS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = () -> setControlsShown(false);
    private View controls;
    private View moreView;

    private IReceiverGroup.OnGroupValueUpdateListener valueListener;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news2345_layout_controller_cover, null);
    }

    @Override
    public void onReceiverBind() {
        controls = getView().findViewById(R.id.news2345_controller_container);
        moreView = getView().findViewById(R.id.news2345_controller_more);
        getView().findViewById(R.id.news2345_controller_full_screen)
                .setOnClickListener(v -> notifyReceiverEvent(EVENT_TOGGLE_SCREEN, null));
        moreView.setOnClickListener(v -> notifyReceiverEvent(EVENT_MORE, null));
        valueListener = showWhileTrue("controller_top_enable", moreView);
    }

    @Override
    public void onReceiverUnBind() {
        getGroupValue().unregisterOnGroupValueUpdateListener(valueListener);
        handler.removeCallbacks(hide);
    }

    private void setControlsShown(boolean shown) {
        controls.setVisibility(shown ? View.VISIBLE : View.GONE);
        handler.removeCallbacks(hide);
        if (shown) {
            handler.postDelayed(hide, HIDE_MS);
        }
    }

    @Override
    public int getCoverLevel() {
        return levelHigh(0);
    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        setControlsShown(controls.getVisibility() != View.VISIBLE);
    }

    @Override
    public void onDoubleTap(MotionEvent e) {
        notifyReceiverEvent(EVENT_DOUBLE_TAP, null);
    }

    @Override
    public void onPrivateEvent(int eventCode, Bundle bundle) {
        if (eventCode == PRIVATE_EVENT_HIDE) {
            setControlsShown(false);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
