/*
 * Holds shared constants: integer codes 0 to 4 for the browser font-size setting, and the prefix
 * that marks intent-scheme URLs.
 */
package com.veltetor.browser.constants;

public class Constants {
    // 设置，浏览器，字体大小item
    public interface WebViewFontSize {
        int DEFAULT = 0;
        int SMALL = 1;
        int MIDDLE = 2;
        int LARGE = 3;
        int EXTRA = 4;
    }

    public static class IntentScheme {
        // Intent://
        public static final String intentPrefix = "intent://";
    }
}
