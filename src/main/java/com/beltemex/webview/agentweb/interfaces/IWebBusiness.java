package com.beltemex.webview.agentweb.interfaces;

import com.beltemex.main.task.bean.HiddenChangeBean;
import com.beltemex.webview.agentweb.bean.WebViewGestureControl;

/**
 * What a web page may ask of the screen that shows it, through the JS bridge.
 */
public interface IWebBusiness {
    boolean handleBackPressed(boolean isBackPress);

    void syncBackPressEvent(boolean isBackPress);

    void listenBackEvent(boolean enable);

    void javaCallJs(String action, String data);

    void setWebViewGestureControl(WebViewGestureControl gestureControl);

    void setHiddenChangeParameter(HiddenChangeBean bean, String changeEventName);

    String getHiddenChangeParameter();

    void showErrorView();
}
