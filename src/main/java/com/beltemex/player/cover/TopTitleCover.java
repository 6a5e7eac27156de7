/*
 * Shows the current video's title in a cover view and, through a group value, a back button; a
 * private hide event hides the whole cover and shows it again three seconds later. The title comes
 * from the data source sent with the data-source-set player event, and a back tap is sent on as
 * receiver event -100. One main-thread handler owns the pending re-show, and unbinding cancels it
 * together with the group value listener.
 */
package com.beltemex.player.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.beltemex.R;
import com.teltetec.media.entity.DataSource;
import com.teltetec.media.event.EventKey;
import com.teltetec.media.event.OnPlayerEventListener;
import com.teltetec.media.receiver.BaseCover;
import com.teltetec.media.receiver.IReceiverGroup;

/**
 * The video's title over its top edge. In full screen ("controller_top_enable") it also has a
 * back button that asks the page to leave full screen (receiver event -100). Hidden for a moment
 * while another cover's gesture runs.
 */
public class TopTitleCover extends BaseCover {

    private static final int EVENT_BACK = -100;
    private static final long HIDE_MS = 3000L;

    /**
     * Bound to the main looper, so the delayed re-show always changes the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showAgain = () -> getView().setVisibility(View.VISIBLE);
    private TextView titleView;
    private View backView;

    private IReceiverGroup.OnGroupValueUpdateListener valueListener;

    public TopTitleCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.news2345_layout_top_title_cover, null);
    }

    @Override
    public void onReceiverBind() {
        titleView = getView().findViewById(R.id.news2345_top_title_text);
        backView = getView().findViewById(R.id.news2345_top_title_back);
        backView.setOnClickListener(v -> notifyReceiverEvent(EVENT_BACK, null));
        // The listener is kept so onReceiverUnBind can unregister this same instance.
        valueListener = showWhileTrue("controller_top_enable", backView);
    }

    @Override
    public void onReceiverUnBind() {
        getGroupValue().unregisterOnGroupValueUpdateListener(valueListener);
        // Drops a pending re-show, so an unbound cover is not made visible up to three seconds
        // later.
        handler.removeCallbacks(showAgain);
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(0);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Only this event carries the title; a bundle without a DataSource leaves the previous
        // title in place.
        if (eventCode == OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET && bundle != null) {
            Object data = bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
            if (data instanceof DataSource) {
                titleView.setText(((DataSource) data).getTitle());
            }
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onPrivateEvent(int eventCode, Bundle bundle) {
        if (eventCode == PRIVATE_EVENT_HIDE) {
            getView().setVisibility(View.GONE);
            // Cancelling first restarts the window: two hides 2 s apart keep the cover hidden
            // until 3 s after the second one.
            handler.removeCallbacks(showAgain);
            handler.postDelayed(showAgain, HIDE_MS);
        }
    }
}
