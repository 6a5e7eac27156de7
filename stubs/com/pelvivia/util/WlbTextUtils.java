// Stand-in for the analytics SDK's text helpers (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.util;

import java.util.HashSet;
import java.util.Set;

public class WlbTextUtils {

    /**
     * How many different characters the text holds.
     */
    public static int getDiffCharNumber(String text) {
        if (text == null) {
            return 0;
        }
        Set<Character> chars = new HashSet<>();
        for (int i = 0; i < text.length(); i++) {
            chars.add(text.charAt(i));
        }
        return chars.size();
    }
}
