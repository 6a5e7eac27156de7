package com.beltemex.popup.advert;

import com.beltemex.popup.inter.IInterstitialAdvertListener;

/**
 * Holds the listener of the interstitial advert now on screen; a business ad closed elsewhere is
 * handed on to it.
 */
public class InterstitialAdvertManager {

    public static IInterstitialAdvertListener advertListener;
}
