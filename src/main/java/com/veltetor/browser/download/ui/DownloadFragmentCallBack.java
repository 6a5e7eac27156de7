package com.veltetor.browser.download.ui;

import com.veltetor.browser.downloadprovider.downloads.DownloadInfo;

/**
 * A downloads screen bound to DownloadService: told of new, changing and finished downloads.
 */
public interface DownloadFragmentCallBack {
    void onInsertDownload(DownloadInfo info);

    void onDownloadStatusChange(long id, int status);

    void onProgressChange(long id, long currentBytes, long speed);

    void onDownloadComplete(long id);
}
