package com.teltetec.media.receiver;

import android.os.Bundle;

/**
 * What a cover asks of the page (leave full screen, toggle full screen, change brightness, ...).
 */
public interface OnReceiverEventListener {

    void onReceiverEvent(int eventCode, Bundle bundle);
}
