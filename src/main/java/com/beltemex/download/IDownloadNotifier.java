package com.beltemex.download;

/**
 * Callbacks of one download, called on the download thread. Status and reason codes are those of
 * android.app.DownloadManager.
 */
public interface IDownloadNotifier {

    void notifyStart();

    void notifyProgress(long current, long total, long downloadBytesPerSecond);

    void notifyStatus(int status, int reason);

    void notifyPathChange(String path);
}
