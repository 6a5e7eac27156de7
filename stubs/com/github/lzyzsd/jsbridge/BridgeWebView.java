// Stands in for JsBridge (com.github.lzyzsd.jsbridge), not served by any registry: a WebView whose
// page and app call each other's handlers by name. The page calls the app through the
// "JsBridgeNative" interface (send(handlerName, data, callbackId)); the app calls the page through
// window.WebViewJavascriptBridge._handleMessageFromNative(message) and answers a page call through
// window.WebViewJavascriptBridge._handleResponseFromNative(callbackId, data).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BridgeWebView extends WebView {

    public static final String NATIVE_NAME = "JsBridgeNative";

    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new ConcurrentHashMap<>();
    private final AtomicLong callbackIds = new AtomicLong();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeEntry(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            handlers.remove(handlerName);
        }
    }

    /** The handler registered under a name, or null. */
    public BridgeHandler getHandler(String handlerName) {
        return handlers.get(handlerName);
    }

    /** Calls the page's handler; its answer, if any, reaches the callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data == null ? "" : data);
            if (callBack != null) {
                String id = "native_cb_" + callbackIds.incrementAndGet();
                responseCallbacks.put(id, callBack);
                message.put("callbackId", id);
            }
        } catch (Exception ignored) {
        }
        runJs("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ")");
    }

    private void runJs(String js) {
        post(() -> evaluateJavascript(js, null));
    }

    private class NativeEntry {
        /** A call from the page to a registered handler. */
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            BridgeHandler handler = handlers.get(handlerName);
            if (handler == null) {
                return;
            }
            post(() -> handler.handler(data, answer -> {
                if (callbackId != null && !callbackId.isEmpty()) {
                    runJs("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleResponseFromNative("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer == null ? "" : answer) + ")");
                }
            }));
        }

        /** The page's answer to an app call. */
        @JavascriptInterface
        public void response(String callbackId, String data) {
            CallBackFunction callBack = callbackId == null ? null : responseCallbacks.remove(callbackId);
            if (callBack != null) {
                post(() -> callBack.onCallBack(data));
            }
        }
    }
}
