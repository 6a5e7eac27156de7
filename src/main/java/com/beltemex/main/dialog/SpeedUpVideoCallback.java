package com.beltemex.main.dialog;

import com.beltemex.main.speed.SpeedHelper;

/**
 * The speed-up dialog's reward-video outcome: once the server has taken the speed-up and the new
 * speed info is stored, the dialog closes and tells its caller. A refused speed-up leaves the
 * dialog open.
 */
public class SpeedUpVideoCallback implements SpeedHelper.IRewardVideoCallback {

    private final VideoSpeedUpDialog dialog;

    public SpeedUpVideoCallback(VideoSpeedUpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdDismiss() {
    }

    @Override
    public void onGetSpeedInfoSuccess() {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onGetSpeedInfoSuccess();
        }
    }

    @Override
    public void onGetSpeedInfoFailed() {
    }
}
