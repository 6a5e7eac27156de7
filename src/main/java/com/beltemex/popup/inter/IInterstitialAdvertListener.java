package com.beltemex.popup.inter;

/**
 * What an interstitial ad tells its caller: shown, clicked, closed or failed.
 */
public interface IInterstitialAdvertListener {
    void onAdPresent();

    void onAdClicked();

    void onAdClose();

    void onAdFail(String message);
}
