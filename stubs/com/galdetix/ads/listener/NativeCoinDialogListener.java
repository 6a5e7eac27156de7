/*
 * Stand-in for the mobads ad SDK's native coin dialog listener (outside code, not served).
 */
package com.galdetix.ads.listener;

public interface NativeCoinDialogListener {
    void onBtnClick(int clickSource, int isDouble);

    void onDialogError();
}
