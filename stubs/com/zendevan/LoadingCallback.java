/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: a request callback that
 * shows a progress dialog with a message while the request runs, and hands the answer on as
 * onResponseSuccess / onResponseFailure.
 */
package com.zendevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.zendevan.library1.http.callback.ResponseCallback;
import com.zendevan.library1.model.ApiResponse;
import com.zendevan.library1.util.MessageUtils;

import java.io.IOException;

import okhttp3.Request;

public class LoadingCallback extends ResponseCallback {

    private final Context context;
    private final String message;
    private final boolean cancelable;
    private ProgressDialog dialog;

    public LoadingCallback(Context context, String message) {
        this(context, message, false);
    }

    public LoadingCallback(Context context, String message, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void onBefore(Request request) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    @Override
    public void onSuccess(Object response) {
        onResponseSuccess((ApiResponse) response);
    }

    @Override
    public void onFailure(Object response) {
        onResponseFailure((ApiResponse) response);
    }

    public void onResponseSuccess(ApiResponse response) {
    }

    public void onResponseFailure(ApiResponse response) {
    }

    @Override
    public void onError(Exception exception) {
        MessageUtils.showToast(exception instanceof IOException ? "网络异常" : "请求异常");
    }

    @Override
    public void onAfter() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
