/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the other callback
 * form a request takes (ApiRequest.execute): told before the request is built (onStart), when it is
 * sent (onRequest), of every answer (onResponse), of a code-200 answer (onSuccess) and of a
 * network error (onFailure).
 */
package com.zendevan.library1.http.callback;

import okhttp3.Request;

public class ApiCallback<T> {

    public void onStart() {
    }

    public void onRequest(Request request) {
    }

    public void onResponse(T response) {
    }

    public void onSuccess(T response) {
    }

    public void onFailure(Exception exception) {
    }
}
