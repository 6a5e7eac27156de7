/*
 * Holds one page download's url, length, content disposition and mime type until the permission
 * request answers, then hands them to the controller's startApkDownload on success.
 */
package com.veltetor.browser.webframe;

import com.beltemex.absservice.utils.browser.CommonPermissionSdkHelper;

import java.lang.ref.WeakReference;

/**
 * After the download permission of a page's download: the download starts through the
 * controller (an apk first asks the app store for a replacement).
 */
public class DownloadPermissionCallback implements CommonPermissionSdkHelper.PermissionCallback {
    /**
     * A weak reference, so a pending request does not keep the controller alive; once it has been
     * collected the success answer does nothing.
     */
    private final WeakReference<WebFrameController> controllerRef;
    private final String url;
    private final long contentLength;
    private final String contentDisposition;
    private final String mimeType;

    public DownloadPermissionCallback(WebFrameController controller, String url, long contentLength,
                                      String contentDisposition, String mimeType) {
        this.controllerRef = new WeakReference<>(controller);
        this.url = url;
        this.contentLength = contentLength;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
    }

    @Override
    public void onPermissionSuccess() {
        WebFrameController controller = controllerRef.get();
        if (controller != null) {
            controller.startApkDownload(url, contentLength, contentDisposition, mimeType);
        }
    }

    /**
     * A refusal leaves the download unstarted.
     */
    @Override
    public void onPermissionFail() {
    }
}
