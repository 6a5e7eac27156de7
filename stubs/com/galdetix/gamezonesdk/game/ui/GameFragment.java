/*
 * Stand-in for the maker's game-zone SDK page (com.galdetix.gamezonesdk GameFragment), which no
 * registry serves: one game page, its url loaded in the SDK's GameWebView with the SDK's page and
 * chrome clients; the back key goes back in the page's history first.
 */
package com.galdetix.gamezonesdk.game.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdetix.gamezonesdk.game.js.CoinDialogJsBridge;
import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.galdetix.gamezonesdk.game.webview.CustomBridgeWebViewClient;
import com.galdetix.gamezonesdk.game.webview.CustomWebChromeClient;

public class GameFragment extends Fragment {
    private static final String KEY_URL = "game_url";
    private static final String KEY_GAME_CODE = "game_code";

    /** The game this page shows; "" when opened on a link alone. */
    public String gameCode = "";

    private GameWebView webView;
    private final CustomBridgeWebViewClient.WebViewClientCallBack pageCallback =
            new CustomBridgeWebViewClient.WebViewClientCallBack() {
                @Override
                public void onPageStart() {
                }

                @Override
                public void onPageFinished() {
                }

                @Override
                public void onPageError() {
                }
            };
    private final CustomWebChromeClient.WebChromeClientCallback chromeCallback =
            new CustomWebChromeClient.WebChromeClientCallback() {
                @Override
                public void onProgressChanged(int newProgress) {
                }

                @Override
                public void onReceiveTitle(String title) {
                }
            };

    public static GameFragment newInstance(String url) {
        return newInstance(url, "");
    }

    public static GameFragment newInstance(String url, String gameCode) {
        GameFragment fragment = new GameFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_GAME_CODE, gameCode);
        fragment.setArguments(args);
        fragment.gameCode = gameCode == null ? "" : gameCode;
        return fragment;
    }

    /** Shows another game in this page. */
    public void updateGame(String url, String gameCode) {
        this.gameCode = gameCode == null ? "" : gameCode;
        if (getArguments() != null) {
            getArguments().putString(KEY_URL, url);
            getArguments().putString(KEY_GAME_CODE, this.gameCode);
        }
        if (webView != null && url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    /** True when the page went back in its own history. */
    public boolean handleBack(boolean fromKey) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            gameCode = getArguments().getString(KEY_GAME_CODE, "");
        }
        webView = new GameWebView(requireContext());
        CoinDialogJsBridge.attach(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CustomBridgeWebViewClient(webView, pageCallback));
        webView.setWebChromeClient(new CustomWebChromeClient(chromeCallback));
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public GameWebView getWebView() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
