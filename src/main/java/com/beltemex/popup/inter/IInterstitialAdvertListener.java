package com.beltemex.popup.inter;

/**
 * What an interstitial advert tells the page that asked for it.
 */
public interface IInterstitialAdvertListener {

    void onAdPresent();

    void onAdClicked();

    void onAdClose();

    void onAdFail(String message);
}
