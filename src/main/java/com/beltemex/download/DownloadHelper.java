package com.beltemex.download;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the app of a download ad (asking first on mobile data) with a notification, one
 * download per address; release lets go of them when the feed closes.
 */
public class DownloadHelper {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final Map<String, WebViewAppDownloadHelper> DOWNLOADS = new HashMap<>();

    private DownloadHelper() {
    }

    public static void startDownload(Activity activity, String appName, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        String fileName = TextUtils.isEmpty(appName) ? URLUtil.guessFileName(url, null, APK_MIME_TYPE) : appName + ".apk";
        WebViewAppDownloadHelper.DownloadAppInfo info =
                new WebViewAppDownloadHelper.DownloadAppInfo(url, "", "", APK_MIME_TYPE, 0, fileName);
        WebViewAppDownloadHelper helper;
        synchronized (DOWNLOADS) {
            helper = DOWNLOADS.get(url);
            if (helper == null) {
                helper = new WebViewAppDownloadHelper(info);
                DOWNLOADS.put(url, helper);
            }
        }
        helper.downloadWithNetworkCheck(activity, info);
    }

    public static void release() {
        synchronized (DOWNLOADS) {
            DOWNLOADS.clear();
        }
    }
}
