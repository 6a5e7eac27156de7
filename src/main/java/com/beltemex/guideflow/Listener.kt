package com.beltemex.guideflow

/**
 * The guide-flow app's download and install, as GuideFlowDownloadManager reports them.
 */
interface Listener {
    fun onDownloadProgress(progress: Float)

    fun onDownloadStarted()

    fun onDownloadFailed()

    fun onDownloadCompleted()

    fun onInstallCompleted()
}
