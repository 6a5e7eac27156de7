/*
 * Thin progress bar cover fed by player events. Each timer update sets the bar's max to the
 * duration (a negative one is clamped to 0), its progress to the position and its secondary
 * progress to the buffered share. A new source or the end of playback empties both progress
 * values.
 */
package com.beltemex.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.beltemex.R;
import com.teltetec.media.event.EventKey;
import com.teltetec.media.event.OnPlayerEventListener;
import com.teltetec.media.receiver.BaseCover;

/**
 * A thin bar along the bottom edge showing how much of the video has played.
 */
public class GestureProgressCover extends BaseCover {

    private ProgressBar progressBar;

    public GestureProgressCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news2345_layout_progress_cover, null);
    }

    @Override
    public void onReceiverBind() {
        progressBar = getView().findViewById(R.id.news2345_play_progress);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE && bundle != null) {
            int duration = bundle.getInt(EventKey.INT_ARG2);
            progressBar.setMax(Math.max(duration, 0));
            progressBar.setProgress(bundle.getInt(EventKey.INT_ARG1));
            // INT_ARG3 is read as a percentage of the duration: 60,000 ms at 50 gives 30,000.
            progressBar.setSecondaryProgress(duration * bundle.getInt(EventKey.INT_ARG3) / 100);
        } else if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET
                || eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE) {
            // The max is kept as it was; the next timer update sets it again.
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }
}
