package com.veltetor.browser.qqstore;

/**
 * The answer of one app-store call: its data, or that it failed.
 */
public interface IAppReplaceCallBack<T> {
    void onSuccess(T result);

    void onError();
}
