/*
 * Static wrapper over the app's own download queue, keyed by url. Each call fetches that manager's
 * instance for the application. getFailReason turns android.app.DownloadManager reason codes into
 * short labels.
 */
package com.beltemex.download;

import android.app.DownloadManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zensanor.commonlib.CommonUtil;

/**
 * Downloads by url through the app's download queue (com.providers.downloads).
 */
class DownloadTaskManager {

    private static com.providers.downloads.DownloadManager manager() {
        return com.providers.downloads.DownloadManager.getInstance(CommonUtil.getApplication());
    }

    /**
     * Returns the value enqueue gives; notifier receives that download's callbacks.
     */
    static long startDownload(String url, String dirPath, IDownloadNotifier notifier) {
        return manager().enqueue(url, dirPath, notifier);
    }

    static void cancelDownload(String url) {
        manager().cancel(url);
    }

    static void removeDownload(String url) {
        manager().remove(url);
    }

    /**
     * The plain path of the finished download of url (not a file:// uri), or null.
     */
    static Uri getDownloadedFileUri(String url) {
        String path = manager().getLocalPath(url);
        // A null or empty path gives null.
        return TextUtils.isEmpty(path) ? null : Uri.parse(path);
    }

    /**
     * Four known codes get names; any other reason becomes "http_" plus the number, so 404 gives
     * "http_404".
     */
    static String getFailReason(int reason) {
        switch (reason) {
            case DownloadManager.ERROR_FILE_ERROR:
                return "file_error";
            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                return "http_data_error";
            case DownloadManager.ERROR_CANNOT_RESUME:
                return "cannot_resume";
            case DownloadManager.PAUSED_UNKNOWN:
                return "paused";
            default:
                return "http_" + reason;
        }
    }
}
