package com.beltemex.download;

import android.webkit.DownloadListener;

/**
 * A page that hands the downloads of its WebView to WebViewAppDownloadHelper.
 */
public interface IWebviewDownloadLisntener extends DownloadListener {
}
