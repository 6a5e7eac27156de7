/*
 * Stand-in for the cloud ad SDK's deep-link activity (outside code, not served): opens the ad a
 * deep link names (the "action" of its "data" JSON) as a placeholder over itself, reports it to the
 * listeners registered for that kind of ad, and closes with the ad.
 */
package com.zalbevan.shell.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.zalbevan.shell.ShellAdManager;
import com.zalbevan.shell.log.ShellLog;

import org.json.JSONObject;

public class CloudDeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent() != null ? getIntent().getData() : null;
        String action = null;
        String codeId = null;
        try {
            String data = uri != null ? uri.getQueryParameter("data") : null;
            if (data != null) {
                JSONObject json = new JSONObject(data);
                action = json.optString("action");
                codeId = json.optString("id");
            }
        } catch (Exception e) {
            ShellLog.logException("CloudDeepLinkActivity", "bad deep link " + uri, e);
        }
        boolean showing = action != null && ShellAdManager.getInstance().showForDeepLink(this, action, codeId,
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
        if (!showing) {
            finish();
        }
    }
}
