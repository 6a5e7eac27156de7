package com.galdetix.gamezonesdk.callback;

/**
 * <p/>
 * Desc: 网络请求callback
 */
public interface HttpCallback {

    /**
     * 请求成功
     *
     * @param result 返回的字符串
     */
    void onSuccess(String result);

    /**
     * 请求失败
     */
    void onError();
}
