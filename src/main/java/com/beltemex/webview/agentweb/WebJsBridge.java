/*
 * Connects one screen to its web page. attachTo registers named handlers on the page's
 * BridgeWebView; each reads its JSON data and passes it to the screen's IWebBusiness, the
 * activity's window controller or the window callback. Handlers look up these targets only when
 * called, so a target set or cleared later takes effect at once, and after release every handler
 * finds null and does nothing. Pause and resume reach the view only after attachTo has stored it.
 */
package com.beltemex.webview.agentweb;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.beltemex.h5window.WindowRegistry;
import com.beltemex.h5window.callback.ImmersiveWinJsCallBack;
import com.beltemex.h5window.controller.WindowController;
import com.beltemex.webview.agentweb.bean.WebViewGestureControl;
import com.beltemex.webview.agentweb.interfaces.IWebBusiness;

import org.json.JSONObject;

/**
 * The app side of a web page's bridge: the handlers a page calls (back handling, refresh gesture,
 * error view, H5 windows: open hidden, reveal, close and load result) and the page's pause / resume.
 */
public class WebJsBridge {
    private Activity activity;
    private Fragment fragment;
    private IWebBusiness webBusiness;
    private ImmersiveWinJsCallBack immersiveWinCallBack;
    private BridgeWebView webView;

    public WebJsBridge(Activity activity, Fragment fragment, IWebBusiness webBusiness) {
        this.activity = activity;
        this.fragment = fragment;
        this.webBusiness = webBusiness;
    }

    public void setImmersiveWinCallBack(ImmersiveWinJsCallBack callBack) {
        this.immersiveWinCallBack = callBack;
    }

    /** A failed main page reaches this bridge's screen as its error view. */
    public void bindClient(AgentWebViewClient client) {
        // Hands over the business held now; a later release of this bridge does not clear it from
        // the client.
        client.setWebBusiness(webBusiness);
    }

    /** Registers the page's handlers on its web view. */
    public void attachTo(BridgeWebView view) {
        webView = view;
        view.registerHandler("listenBackEvent", (data, function) -> {
            if (webBusiness != null) {
                // With empty data, bad JSON or no "enable" key, the screen receives false.
                webBusiness.listenBackEvent(readBoolean(data, "enable"));
            }
        });
        view.registerHandler("setWebViewGestureControl", (data, function) -> {
            if (webBusiness != null && !TextUtils.isEmpty(data)) {
                // A new Gson per call maps the JSON onto the two fields by name; fields missing
                // from the JSON stay false and null. Empty data skips the call.
                webBusiness.setWebViewGestureControl(new Gson().fromJson(data, WebViewGestureControl.class));
            }
        });
        view.registerHandler("showErrorView", (data, function) -> {
            if (webBusiness != null) {
                webBusiness.showErrorView();
            }
        });
        // {"url": ..., "windowType": ...}: loads the window hidden over this screen; it reports
        // its load result itself.
        view.registerHandler("openWindow", (data, function) -> {
            // The window controller is looked up on each call. If the host is not a
            // FragmentActivity, or the bridge has been released, the result is null and the
            // request is dropped.
            WindowController controller = windowController();
            if (controller != null) {
                // Missing keys reach the controller as empty strings rather than null, because
                // readString maps absent keys, empty data and bad JSON all to an empty string.
                controller.openWindow(readString(data, "url"), readString(data, "windowType"));
            }
        });
        // {"windowType": ...}: shows a window that was opened and loaded.
        view.registerHandler("revealWindow", (data, function) -> {
            WindowController controller = windowController();
            if (controller != null) {
                controller.revealWindow(readString(data, "windowType"));
            }
        });
        view.registerHandler("closeWindow", (data, function) -> {
            if (immersiveWinCallBack != null) {
                // The raw JSON text is passed on unparsed.
                immersiveWinCallBack.closeWindow(data);
            }
        });
        view.registerHandler("sendWindowLoadResult", (data, function) -> {
            if (immersiveWinCallBack != null) {
                // Passes both the raw text and its "result" flag, which is false when missing or
                // unreadable.
                immersiveWinCallBack.sendWindowLoadResult(data, readBoolean(data, "result"));
            }
        });
    }

    private WindowController windowController() {
        return activity instanceof FragmentActivity ? WindowRegistry.obtain((FragmentActivity) activity) : null;
    }

    private static String readString(String data, String key) {
        try {
            return TextUtils.isEmpty(data) ? "" : new JSONObject(data).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean readBoolean(String data, String key) {
        try {
            return !TextUtils.isEmpty(data) && new JSONObject(data).optBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }

    public void onPause() {
        WebView view = webView;
        if (view != null) {
            view.onPause();
        }
    }

    public void onResume() {
        WebView view = webView;
        if (view != null) {
            view.onResume();
        }
    }

    public void release() {
        BridgeWebView view = webView;
        if (view != null) {
            // These must be the same names attachTo registers, or a handler would outlive release.
            // Clearing the fields afterwards makes any call still queued do nothing.
            for (String name : new String[]{"listenBackEvent", "setWebViewGestureControl", "showErrorView",
                    "openWindow", "revealWindow", "closeWindow", "sendWindowLoadResult"}) {
                view.unregisterHandler(name);
            }
        }
        webView = null;
        immersiveWinCallBack = null;
        webBusiness = null;
        fragment = null;
        activity = null;
    }
}
