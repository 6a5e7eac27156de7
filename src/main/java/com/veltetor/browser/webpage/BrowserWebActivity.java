package com.veltetor.browser.webpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.veltetor.browser.R;

/**
 * The browser's web page, opened on a url. The page itself (BrowserWebFragment with WebUiManager)
 * goes into browser_web_container.
 */
public class BrowserWebActivity extends FragmentActivity {
    public static final String EXTRA_URL = "extra_url";

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, BrowserWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_web);
    }
}
