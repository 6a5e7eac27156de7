/*
 * Bridges a WebView file input to the system content picker: the page's callback, in either the
 * multi-uri or the single-uri form, is stored, a GET_CONTENT chooser is started with
 * REQUEST_FILE_CHOOSER, and onActivityResult answers and clears the stored callback.
 */
package com.veltetor.browser.webframe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

/**
 * A page's file input: the system picker is opened for the accepted type and the picked file goes
 * back to the page (WebFrameController hands on the activity result).
 */
public class FileChooserHandler {
    private final IWebViewController controller;
    private final Activity activity;
    private ValueCallback<Uri[]> filesCallback;
    private ValueCallback<Uri> fileCallback;
    /**
     * True while no callback is waiting; it starts true so the first request has nothing to
     * cancel.
     */
    private boolean finished = true;

    public FileChooserHandler(IWebViewController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    public void onShowFileChooser(ValueCallback<Uri[]> uploadMsg, String acceptType, String capture) {
        // Any earlier request still waiting is answered as cancelled first, so its callback is not
        // left without a value.
        finishPending();
        filesCallback = uploadMsg;
        openPicker(acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        finishPending();
        fileCallback = uploadMsg;
        openPicker(acceptType);
    }

    private void openPicker(String acceptType) {
        finished = false;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // An empty accept type opens the picker for any type.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), WebFrameController.REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // With no picker to handle the intent, the page is answered at once as cancelled.
            onActivityResult(Activity.RESULT_CANCELED, null);
        }
    }

    private void finishPending() {
        if (!finished) {
            onActivityResult(Activity.RESULT_CANCELED, null);
        }
    }

    public void onActivityResult(int resultCode, Intent data) {
        // Only an OK result with data yields a uri; the array form gets it wrapped as one element,
        // and a cancel gives both forms null.
        Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (filesCallback != null) {
            filesCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            filesCallback = null;
        }
        if (fileCallback != null) {
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
