package com.veltetor.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.zensanor.commonlib.CommonUtil;

/**
 * The clipboard for the address bar: copy text, read the clip, and offer a copied url once (a url
 * the user dismissed or copied from the bar itself is kept under a key and not offered again).
 */
public class ClipboardUtil {
    private static final String KEY_LAST_URL = "clipboard_url_in_url_input";

    public static void copyText(String text) {
        ClipboardManager manager = (ClipboardManager) CommonUtil.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** The clip's text, or defaultText when there is none. */
    public static CharSequence getClipText(Context context, CharSequence defaultText) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return defaultText;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return defaultText;
        }
        return clip.getItemAt(0).getText();
    }

    /** The clip when it is a url not yet stored under savedKey; else null. */
    public static String getClipboardUrl(Context context, String savedKey) {
        CharSequence clip = getClipText(context, null);
        if (TextUtils.isEmpty(clip)) {
            return null;
        }
        String text = clip.toString().trim();
        if (!UrlUtils.isUrl(text) || TextUtils.equals(text, PopNewsCacheUtil.getString(savedKey, ""))) {
            return null;
        }
        return text;
    }

    /** A url the bar copied itself is not offered back from the clipboard. */
    public static void recordCopiedText(String text) {
        if (!TextUtils.isEmpty(text)) {
            PopNewsCacheUtil.putString(KEY_LAST_URL, text);
        }
    }
}
