/*
 * Stand-in for the older cloud ad SDK's express listener (com.we, outside code, not served): the
 * callbacks of a feed express ad, a ready-made View handed over in onAdShow.
 */
package com.we.interfaces;

import android.view.View;

public interface NativeExpressListener {
    void onAdShow(View nativeContainer, boolean isAppAd);

    void onAdClick(boolean isAppAd);

    void onAdClose();

    void onAdFailed(String error);
}
