/*
 * Stand-in for the maker's game-zone SDK page (com.galdetix.gamezonesdk GameFragment), which no
 * registry serves: one game page, its url loaded in the SDK's GameWebView with the SDK's page and
 * chrome clients.
 */
package com.galdetix.gamezonesdk.game.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdetix.gamezonesdk.game.view.GameWebView;
import com.galdetix.gamezonesdk.game.webview.CustomBridgeWebViewClient;
import com.galdetix.gamezonesdk.game.webview.CustomWebChromeClient;

public class GameFragment extends Fragment {
    private static final String KEY_URL = "game_url";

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
        GameFragment fragment = new GameFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        webView = new GameWebView(requireContext());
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
