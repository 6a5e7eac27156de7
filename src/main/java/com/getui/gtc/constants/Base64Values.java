/*
 * Two string constants, each decoded from a Base64 literal with android.util.Base64 when the class
 * loads.
 */
package com.getui.gtc.constants;

import android.util.Base64;

public final class Base64Values {
    public static final String firstValue = new String(Base64.decode("LmRleA==", Base64.DEFAULT));

    public static final String secondValue = new String(Base64.decode("Lmphcg==", Base64.DEFAULT));
}
