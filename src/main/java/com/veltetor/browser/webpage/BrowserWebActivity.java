/*
 * Hosts a single BrowserWebFragment in its container and passes it the url from EXTRA_URL, both at
 * creation and through onNewIntent for later launches. Back presses, configuration changes and
 * activity results go to the fragment first, looked up each time by container id, so a fragment
 * recreated by the system is found too.
 */
package com.veltetor.browser.webpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.veltetor.browser.R;

/**
 * The browser's web page, opened on a url: BrowserWebFragment (with WebUiManager and the tabs of
 * WebFrameController) in browser_web_container. One page at a time (singleTask): a later url opens
 * in the same page.
 */
public class BrowserWebActivity extends BaseActivity {
    public static final String EXTRA_URL = "extra_url";

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, BrowserWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a non-activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser_web;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment itself, so one is added only
        // when the container is empty; commitNow adds it before the method returns.
        if (getSupportFragmentManager().findFragmentById(R.id.browser_web_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.browser_web_container,
                            BrowserWebFragment.newInstance(getIntent().getStringExtra(EXTRA_URL)))
                    .commitNow();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in step with the url now loaded.
        setIntent(intent);
        BrowserWebFragment fragment = getWebFragment();
        if (fragment != null) {
            fragment.loadUrl(intent.getStringExtra(EXTRA_URL));
        }
    }

    @Override
    public void onBackPressed() {
        BrowserWebFragment fragment = getWebFragment();
        // The fragment gets the first chance; only when it does not handle the press, or there is
        // no fragment, does the activity's default back apply, and that is skipped while the
        // activity is already finishing.
        if (fragment == null || !fragment.onBackPressed()) {
            if (!isFinishing()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BrowserWebFragment fragment = getWebFragment();
        if (fragment != null) {
            fragment.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BrowserWebFragment fragment = getWebFragment();
        if (fragment != null) {
            fragment.onHostActivityResult(requestCode, resultCode, data);
        }
    }

    private BrowserWebFragment getWebFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.browser_web_container);
        // Null when the container is empty or holds a fragment of another type.
        return fragment instanceof BrowserWebFragment ? (BrowserWebFragment) fragment : null;
    }
}
