package com.beltemex.popup.inter;

/**
 * Hears what becomes of an interstitial ad MobileAdsHelper loads.
 */
public interface IInterstitialAdvertListener {

    void onAdPresent();

    void onAdClicked();

    void onAdClose();

    void onAdFail(String message);
}
