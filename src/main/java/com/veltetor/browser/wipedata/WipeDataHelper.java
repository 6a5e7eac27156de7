/*
 * Clears each kind of trace whose key maps to true in the given map; the keys are the ones
 * DialogWipeDataView writes. A missing key or a null value counts as not chosen, and a null map
 * clears nothing.
 */
package com.veltetor.browser.wipedata;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.veltetor.browser.webframe.DataController;
import com.veltetor.slsearch.helper.InputHistoryManager;
import com.zensanor.commonlib.CommonUtil;

import java.io.File;
import java.util.Map;

/**
 * Clears the browser's traces chosen in the "clear traces" dialog (run off the main thread).
 */
public class WipeDataHelper {

    public static void wipeData(Map<String, Boolean> choices) {
        if (choices == null) {
            return;
        }
        if (isSet(choices, "wipe_history")) {
            DataController.getInstance().clearHistory();
        }
        if (isSet(choices, "wipe_search_history")) {
            InputHistoryManager.getInstance().clear();
        }
        if (isSet(choices, "wipe_wipe_webview_cache")) {
            // Failures from WebView storage are printed and swallowed, so the cache folder below
            // and the cookie step still run.
            try {
                WebStorage.getInstance().deleteAllData();
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
            deleteDir(new File(CommonUtil.getApplication().getCacheDir(), "WebView"));
        }
        if (isSet(choices, "wipe_cookies")) {
            try {
                CookieManager.getInstance().removeAllCookies(null);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isSet(Map<String, Boolean> choices, String key) {
        Boolean value = choices.get(key);
        return value != null && value;
    }

    /**
     * Deletes children before their parent, since a directory must be empty to delete; for
     * cache/WebView/a/b, b goes first, then a, then WebView itself. listFiles gives null for a
     * plain file, which ends the recursion.
     */
    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
