package com.galdetix.gamezonesdk.callback;

/**
 * <p/>
 * Desc: SDK内部webview加载页面回调
 */
public interface WebViewCallback {

    /**
     * 开始加载页面
     */
    void onPageStart();

    /**
     * 页面加载结束
     */
    void onPageFinished();

    /**
     * 页面加载失败
     */
    void onPageError();

    /**
     * 网页接收到网页标题
     *
     * @param title 网页标题
     */
    void onReceiveTitle(String title);

    /**
     * 页面加载进度变化
     *
     * @param newProgress 加载进度
     */
    void onProgressChanged(int newProgress);
}
