package com.beltemex.sharelib.listener;

/**
 * The outcome of a share, with the platform it went to (1 WeChat, 2 WeChat moments, 3 QQ).
 */
public interface ShareListener {

    void onSuccess(int platform);

    void onCancel(int platform);

    void onError(int platform, String message);
}
