package com.veltetor.slsearch.ui;

import android.app.Activity;

import com.beltemex.absservice.service.BrowserLauncher;
import com.veltetor.slsearch.bean.UrlInput;

import java.lang.ref.WeakReference;

/**
 * After the storage permission of a recommendation's download: the download url is opened in the
 * browser (whose page starts the download) and the url-entry page closes.
 */
public class DownloadPermissionCallback {
    private final WeakReference<AbsBrowserSearchFragment> fragmentRef;
    private final UrlInput urlInput;
    private final String downloadUrl;

    public DownloadPermissionCallback(AbsBrowserSearchFragment fragment, UrlInput urlInput, String downloadUrl) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.urlInput = urlInput;
        this.downloadUrl = downloadUrl;
    }

    public void onPermissionSuccess() {
        AbsBrowserSearchFragment fragment = fragmentRef.get();
        Activity activity = fragment == null ? null : fragment.getHostActivity();
        if (activity == null) {
            return;
        }
        BrowserLauncher.showWeb(activity, downloadUrl);
        fragment.maybeHandleInput(urlInput);
        fragment.clearAndHide();
    }

    public void onPermissionFail() {
    }
}
