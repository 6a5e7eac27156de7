/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * hands the native coin dialog's button clicks and errors to the game page shown.
 */
package com.galdetix.gamezonesdk.game.js;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class CoinDialogJsBridge {
    private static WeakReference<BridgeWebView> page = new WeakReference<>(null);

    /** The game page that hears of the coin dialog. */
    public static void attach(BridgeWebView webView) {
        page = new WeakReference<>(webView);
    }

    public static void handleBtnClick(int clickSource, int isDouble) {
        BridgeWebView webView = page.get();
        if (webView != null) {
            JSONObject data = new JSONObject();
            try {
                data.put("clickSource", clickSource);
                data.put("isDouble", isDouble);
            } catch (Exception ignored) {
            }
            webView.callHandler("coinDialogBtnClick", data.toString(), null);
        }
    }

    public static void handleDialogError() {
        BridgeWebView webView = page.get();
        if (webView != null) {
            webView.callHandler("coinDialogError", "", null);
        }
    }
}
