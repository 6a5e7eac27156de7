/*
 * Runs one shared video player that only one page holds at a time. A page registers a
 * PageDetachCallback through attachCallback, and the page that held the player before is told it
 * lost the view. updateReceivers adds or removes the gesture, title and seek covers on a receiver
 * group that is created when first needed. Player events set the view's keep-screen-on flag, error
 * -104 resets the player, and destroy drops the singleton so the next getInstance builds a fresh
 * player.
 */
package com.beltemex.player;

import android.app.Application;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import android.view.View;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.player.cover.GestureProgressCover;
import com.beltemex.player.cover.GestureSeekCover;
import com.beltemex.player.cover.GestureVolumeCover;
import com.beltemex.player.cover.TopTitleCover;
import com.teltetec.media.assist.AssistEventHandler;
import com.teltetec.media.assist.PlayerAssist;
import com.teltetec.media.entity.DataSource;
import com.teltetec.media.receiver.IReceiverGroup;

import java.lang.ref.SoftReference;

public class NewsPlayer extends BasePlayer {
    /**
     * Holds the page that currently owns the play view. The reference is soft, so the garbage
     * collector may clear it, and get() then returns null and no page is told it was detached.
     */
    private SoftReference<PageDetachCallback> callbackRef;

    /**
     * Compares by identity. A null argument never matches, and once the reference has been cleared
     * no callback matches until another attach.
     */
    private boolean isCurrentCallback(PageDetachCallback detachCallback) {
        if (detachCallback == null) return false;
        return callbackRef != null && detachCallback == callbackRef.get();
    }

    /**
     * The reference is cleared after notifying, so the same page is never told twice. callbackRef
     * itself stays non-null but empty.
     */
    private void notifyPlayViewDetach() {
        if (callbackRef != null) {
            PageDetachCallback detachCallback = callbackRef.get();
            if (detachCallback != null) {
                detachCallback.onPlayViewDetach();
            }

            callbackRef.clear();
        }
    }

    /**
     * Does nothing while the player has no view.
     */
    private void setKeepScreenOn(boolean keepScreenOn) {
        View coverView = getPlayerView();
        if (coverView != null) {
            coverView.setKeepScreenOn(keepScreenOn);
        }
    }

    private static NewsPlayer instance;

    /**
     * Creates the player on the first call. After destroy has nulled instance, the next call
     * creates a new player rather than returning the destroyed one.
     */
    public static NewsPlayer getInstance() {
        if (instance == null) {
            synchronized (NewsPlayer.class) {
                if (instance == null) {
                    instance = new NewsPlayer();
                }
            }
        }

        return instance;
    }

    /**
     * State 4 is paused (PlayerAssist.STATE_PAUSED): a video the player holds and can resume.
     */
    public boolean isStatePlaying() {
        return getState() == 4;
    }

    /**
     * True only when this callback is the current holder and the state equals 4 (paused),
     * so a page coming back resumes only its own paused video.
     */
    public boolean isAttachedTo(PageDetachCallback detachCallback) {
        return isCurrentCallback(detachCallback) && isStatePlaying();
    }

    /**
     * Attaching the current holder again does nothing, so that page is not wrongly told it lost
     * the view. A different callback, including null, first triggers onPlayViewDetach on the
     * previous holder.
     */
    public void attachCallback(PageDetachCallback detachCallback) {
        if (isCurrentCallback(detachCallback)) return;
        notifyPlayViewDetach();
        callbackRef = new SoftReference<>(detachCallback);
    }

    public void updateReceivers(int mode) {
        IReceiverGroup group = getReceiverGroup();
        Application context = CommonUtil.getApplication();
        // The group must exist before the add and remove calls below act on it.
        if (group == null) {
            setReceiverGroup(ReceiverGroupManager.getInstance().createReceiverGroup(context));
        }
        // Mode 2 adds all four covers, mode 1 keeps only the top title, mode 3 keeps only the seek
        // cover and mode 4 removes them all. Any other value only makes sure the group exists.
        switch (mode) {
            case 1:
                removeReceiver("gesture_progress_cover");
                removeReceiver("gesture_cover");
                addReceiver("top_title_cover", new TopTitleCover(context));
                removeReceiver("gesture_seek_cover");
                break;
            case 2:
                addReceiver("gesture_progress_cover", new GestureProgressCover(context));
                addReceiver("gesture_cover", new GestureVolumeCover(context));
                addReceiver("top_title_cover", new TopTitleCover(context));
                addReceiver("gesture_seek_cover", new GestureSeekCover(context));
                break;
            case 3:
                removeReceiver("gesture_progress_cover");
                removeReceiver("gesture_cover");
                removeReceiver("top_title_cover");
                addReceiver("gesture_seek_cover", new GestureSeekCover(context));
                break;
            case 4:
                removeReceiver("gesture_progress_cover");
                removeReceiver("gesture_cover");
                removeReceiver("top_title_cover");
                removeReceiver("gesture_seek_cover");
                break;
        }
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onSetDataSource(DataSource dataSource) {

    }

    @Override
    protected void onCallbackPlayerEvent(int eventCode, Bundle bundle) {
        // For -99016, -99007 and -99005 the flag ends up equal to isPlaying(). -99006 and -99004
        // force it on, and -99003 follows isPlaying(). Other codes leave it unchanged.
        switch (eventCode) {
            case -99016:
            case -99007:
            case -99005:
                setKeepScreenOn(false);
                setKeepScreenOn(isPlaying());
                break;
            case -99006:
            case -99004:
                setKeepScreenOn(true);
                break;
            case -99003:
                setKeepScreenOn(isPlaying());
                break;
        }
    }

    @Override
    protected void onCallbackReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    protected void onCallbackErrorEvent(int errorCode, Bundle bundle) {
        // Only this error code resets the player, and all other errors are ignored.
        if (errorCode == -104) {
            reset();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Callers that still hold the old reference keep a destroyed player, while getInstance
        // builds a new one.
        instance = null;
    }

    public void setCoverBackgroundColor(@ColorInt int color) {
        // Colors the assist's container view, which sits behind the covers.
        View coverView = getPlayerAssist().getContainerView();
        coverView.setBackgroundColor(color);
    }

    @Override
    protected PlayerAssist createPlayerAssist() {
        // Built on the application context, which outlives any single page holding this singleton.
        PlayerAssist playerAssist = new PlayerAssist(CommonUtil.getApplication());
        playerAssist.setEventHandler(new AssistEventHandler());
        return playerAssist;
    }

    /**
     * Implemented by pages that show the player, and called when another page takes the player
     * over.
     */
    public interface PageDetachCallback {
        void onPlayViewDetach();
    }
}
