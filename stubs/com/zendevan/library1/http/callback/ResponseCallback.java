/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: what a screen hands a
 * request: told on the main thread before it is sent, of its answer (onSuccess for code 200,
 * onFailure for any other code, with the ApiResponse or, for an image, the Bitmap), of a
 * network error, and after each of these.
 */
package com.zendevan.library1.http.callback;

import com.zendevan.library1.http.request.ApiRequest;

import okhttp3.Request;

public class ResponseCallback {

    /** The request this callback was handed to. */
    protected ApiRequest request;

    public void attach(ApiRequest request) {
        this.request = request;
    }

    public void onBefore(Request request) {
    }

    public void onSuccess(Object response) {
    }

    public void onFailure(Object response) {
    }

    public void onError(Exception exception) {
    }

    public void onAfter() {
    }
}
