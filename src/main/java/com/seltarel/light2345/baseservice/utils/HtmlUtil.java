/*
 * Turns an HTML string into styled Spanned text, choosing the Html.fromHtml overload by SDK level.
 */
package com.seltarel.light2345.baseservice.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

public class HtmlUtil {

    public static Spanned fromHtml(String html){
        // Null or empty input returns null, so callers must handle a null Spanned.
        if(TextUtils.isEmpty(html)){
            return null;
        }
        Spanned spanned;
        if (Build.VERSION.SDK_INT> 24) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(html);
        }
        return spanned;
    }
}
