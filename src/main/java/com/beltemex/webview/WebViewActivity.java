package com.beltemex.webview;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beltemex.R;
import com.beltemex.h5window.BaseImmersiveWinActivity;

/**
 * The web container: shows the page of "webview_url" (or mUrl, set by a subclass before
 * initView) in a WebViewFragment; the back key goes to the page first. The page's H5 windows
 * open over it, and back closes the top one first.
 */
@Route(path = "/webView/activity")
public class WebViewActivity extends BaseImmersiveWinActivity {
    public static final String KEY_URL = "webview_url";

    protected String mUrl;
    protected WebViewFragment webViewFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
        if (TextUtils.isEmpty(mUrl) && getIntent() != null) {
            mUrl = getIntent().getStringExtra(KEY_URL);
        }
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.webview_container);
        if (existing instanceof WebViewFragment) {
            webViewFragment = (WebViewFragment) existing;
            return;
        }
        webViewFragment = WebViewFragment.newInstance(mUrl);
        getSupportFragmentManager().beginTransaction().add(R.id.webview_container, webViewFragment).commitNow();
    }

    public WebViewFragment getWebViewFragment() {
        return webViewFragment;
    }

    @Override
    public void onBackPressed() {
        if (webViewFragment != null && webViewFragment.handleBackPressed(true)) {
            return;
        }
        super.onBackPressed();
    }
}
