package com.teltetec.news.list.guideapp;

import android.app.DownloadManager;
import android.text.TextUtils;

import com.beltemex.download.IDownloadNotifier;
import com.teltetec.news.list.bean.guide.GuideRuleData;
import com.zensanor.commonlib.CommonUtil;

/**
 * Downloads the guided app's package (the rule's appUrl) through the app's download queue; one
 * download runs at a time and isDownloading tells whether it is still under way.
 */
class DownloadController implements IDownloadNotifier {

    private volatile boolean downloading;

    boolean isDownloading() {
        return downloading;
    }

    void download(GuideRuleData data) {
        if (data == null || TextUtils.isEmpty(data.appUrl) || downloading) {
            return;
        }
        downloading = true;
        com.providers.downloads.DownloadManager.getInstance(CommonUtil.getApplication())
                .enqueue(data.appUrl, null, this);
    }

    @Override
    public void notifyStart() {
        downloading = true;
    }

    @Override
    public void notifyProgress(long current, long total, long downloadBytesPerSecond) {
    }

    @Override
    public void notifyStatus(int status, int reason) {
        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED
                || status == DownloadManager.STATUS_PAUSED) {
            downloading = false;
        }
    }

    @Override
    public void notifyPathChange(String path) {
    }
}
