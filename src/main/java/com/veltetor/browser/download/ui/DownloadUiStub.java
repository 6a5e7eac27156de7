package com.veltetor.browser.download.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltetor.browser.downloadprovider.downloads.BrowserDownloads;
import com.veltetor.browser.downloadprovider.downloads.BrowserDownloadsManager;
import com.veltetor.browser.downloadprovider.downloads.DownloadConstants;
import com.veltetor.browser.downloadprovider.downloads.DownloadInfo;

/**
 * What a download notification's tap does to the download it names, with no screen of its own: a
 * finished download's file opens (an apk's installer); a running one pauses and a paused or failed
 * one resumes, through DownloadReceiver's notification actions.
 */
public class DownloadUiStub extends Activity {
    public static final String EXTRA_DOWNLOAD_ID = "downloadId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long id = getIntent().getLongExtra(EXTRA_DOWNLOAD_ID, -1);
        BrowserDownloads download = BrowserDownloadsManager.getInstance().findById(id);
        if (download != null) {
            if (DownloadConstants.isSuccess(download.status)) {
                DownloadFileUtils.openFile(this, DownloadInfo.Factory.create(download, null), null);
            } else {
                boolean stopped = download.status == DownloadConstants.STATUS_PAUSED
                        || DownloadConstants.isError(download.status);
                String action = stopped ? "android.intent.action_START_DOWNLOAD_NOTIFY"
                        : "android.intent.action_PAUSE_DOWNLOAD_NOTIFY";
                sendBroadcast(new Intent(action).setPackage(getPackageName()).putExtra(EXTRA_DOWNLOAD_ID, id));
            }
        }
        finish();
    }
}
