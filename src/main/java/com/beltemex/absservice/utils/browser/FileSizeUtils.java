/*
 * parseSize turns such a size into bytes using binary units, and returns 0 for empty or unreadable
 * text.
 */
package com.beltemex.absservice.utils.browser;

import android.text.TextUtils;

import java.util.Locale;

/**
 * File sizes as an app store writes them: bytes ("2048") or with a unit ("12.5M", "300KB", "1.2G").
 */
public class FileSizeUtils {

    public static long parseSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return 0L;
        }
        String s = size.trim().toUpperCase(Locale.US);
        // A trailing B is dropped first so that KB, MB and GB reduce to K, M and G; for example,
        // "300KB" becomes "300K", then 300 × 1024 = 307200.
        if (s.endsWith("B")) {
            s = s.substring(0, s.length() - 1);
        }
        long unit = 1L;
        if (s.endsWith("K")) {
            unit = 1024L;
        } else if (s.endsWith("M")) {
            unit = 1024L * 1024L;
        } else if (s.endsWith("G")) {
            unit = 1024L * 1024L * 1024L;
        }
        if (unit > 1L) {
            s = s.substring(0, s.length() - 1);
        }
        try {
            // The cast drops any fraction of a byte, truncating toward zero.
            return (long) (Double.parseDouble(s.trim()) * unit);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
