/*
 * Exposes the current WebView loading progress as an int to whoever implements it.
 */
package com.teltetec.news.detailpage;

public interface ProgressChangeListener {

    public int getWebViewLoadingProgress();

}
