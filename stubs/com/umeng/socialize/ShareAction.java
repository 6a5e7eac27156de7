/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, outside service, not served): one share
 * to one platform. No platform app exists here, so share() shows the platform's confirm screen
 * as a dialog: "Share" reports the share done (onResult), "Cancel" or backing out reports it
 * cancelled (onCancel).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private static AlertDialog pending;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private String title;
    private String url;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withSubject(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        final boolean[] answered = {false};
        StringBuilder message = new StringBuilder();
        if (text != null) {
            message.append(text);
        }
        if (url != null) {
            message.append(message.length() > 0 ? "\n" : "").append(url);
        }
        pending = new AlertDialog.Builder(activity)
                .setTitle(title != null ? title : String.valueOf(platform))
                .setMessage(message)
                .setPositiveButton("Share", (dialog, which) -> {
                    answered[0] = true;
                    if (callback != null) {
                        callback.onResult(platform);
                    }
                })
                .setNegativeButton("Cancel", null)
                .setOnDismissListener(dialog -> {
                    pending = null;
                    if (!answered[0]) {
                        answered[0] = true;
                        if (callback != null) {
                            callback.onCancel(platform);
                        }
                    }
                })
                .show();
    }

    static void releasePending() {
        AlertDialog dialog = pending;
        pending = null;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
