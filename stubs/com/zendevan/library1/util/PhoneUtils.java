/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: whether a text is a
 * mainland mobile number.
 */
package com.zendevan.library1.util;

import android.text.TextUtils;

public class PhoneUtils {

    public static boolean isPhone(String text) {
        return !TextUtils.isEmpty(text) && text.matches("1\\d{10}");
    }
}
