package com.veltetor.browser.download.ui;

import android.app.Activity;

/**
 * The screen a download notification opens. Declares no fields or methods, so it holds no state.
 */
public class DownloadUiStub extends Activity {
}
