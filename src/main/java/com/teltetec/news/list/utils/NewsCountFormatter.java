package com.teltetec.news.list.utils;

import java.util.Locale;

/**
 * Counts as the feed shows them: below ten thousand as they are, above in 万 with one decimal.
 */
public class NewsCountFormatter {

    private NewsCountFormatter() {
    }

    public static String format(long count) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        String value = String.format(Locale.US, "%.1f", count / 10000f);
        if (value.endsWith(".0")) {
            value = value.substring(0, value.length() - 2);
        }
        return value + "万";
    }
}
