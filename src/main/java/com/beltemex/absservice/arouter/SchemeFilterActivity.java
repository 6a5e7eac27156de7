/*
 * Entry activity for incoming links. It passes the intent's data URI to SchemeUriHandler, then
 * sets the static handled flag. It then routes to "/app/launch" with the URI string in the options
 * under "uri", and finishes. Without an intent or a data URI it returns before any of these steps.
 */
package com.beltemex.absservice.arouter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;

/**
 * Receives scheme links and forwards them to the launch page.
 */
public class SchemeFilterActivity extends AppCompatActivity {
    public final static String TAG = "SchemeFilterActivity";
    /**
     * Process-wide flag; this class only sets it to true and never clears it.
     */
    public static boolean handled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            return;
        }
        Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }
        SchemeUriHandler.handle(uri);
        handled = true;
        Bundle param = new Bundle();
        param.putString("uri", uri.toString());
        ARouterNavigator.getInstance().route(RouterRequest.builder()
                .context(this)
                .options(param)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK
                |Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .path("/app/launch")
                .build());
        finish();
    }
}
