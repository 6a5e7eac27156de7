package com.beltemex.h5window.callback;

/**
 * An H5 window page's calls: close me, and my load result.
 */
public interface ImmersiveWinJsCallBack {
    void closeWindow(String value);

    void sendWindowLoadResult(String value, boolean isSuccess);
}
