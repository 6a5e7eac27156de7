package com.veltetor.browser.download.ui;

/**
 * Declares no fields or methods, so it holds no state.
 */
public class DownloadUiStub {
}
