package com.beltemex.absservice.utils.browser;

import android.text.TextUtils;

/**
 * Numbers read from text that may be empty or malformed (0 then).
 */
public class NumberUtil {

    public static long toLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
