package com.teltetec.media.assist;

import android.os.Bundle;

import com.teltetec.media.event.EventKey;

/**
 * Carries out what covers ask of the player itself (pause, resume, seek, replay) before the
 * request is handed on to the page.
 */
public class AssistEventHandler {

    public static final int REQUEST_PAUSE = -66001;
    public static final int REQUEST_RESUME = -66003;
    /** INT_DATA: the position to seek to, in ms. */
    public static final int REQUEST_SEEK = -66005;
    public static final int REQUEST_REPLAY = -66007;

    public void onAssistHandle(PlayerAssist assist, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case REQUEST_PAUSE:
                assist.pause();
                break;
            case REQUEST_RESUME:
                assist.resume();
                break;
            case REQUEST_SEEK:
                if (bundle != null) {
                    assist.seekTo(bundle.getInt(EventKey.INT_DATA));
                }
                break;
            case REQUEST_REPLAY:
                assist.rePlay(0);
                break;
            default:
                break;
        }
    }
}
