package com.seltarel.light2345.baseservice.theme.constant;

/**
 * The app's two themes, day and night.
 */
public enum Theme {
    DAY,
    NIGHT
}
