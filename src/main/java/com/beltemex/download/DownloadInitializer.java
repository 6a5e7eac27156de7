package com.beltemex.download;

import com.providers.downloads.DownloadManager;
import com.zensanor.commonlib.CommonUtil;

/**
 * Opens the app's download queue at start and carries on the downloads that the last process left
 * unfinished.
 */
public class DownloadInitializer {

    public static void init() {
        DownloadManager.getInstance(CommonUtil.getApplication()).restartInterrupted();
    }
}
