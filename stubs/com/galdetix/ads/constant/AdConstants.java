/*
 * Stand-in for the mobads ad SDK's constants (outside code, not served): JSON keys of its listener
 * data and the names of the core's ad classes.
 */
package com.galdetix.ads.constant;

public final class AdConstants {
    private AdConstants() {
    }

    public static final class JsonKeys {
        public static final String MESSAGE = "message";
    }

    public static final class ClassNames {
        public static final String INTERSTITIAL_AD = "interstitial";
    }
}
