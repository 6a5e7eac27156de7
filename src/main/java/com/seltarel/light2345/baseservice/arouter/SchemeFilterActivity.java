/*
 * Receives a URI from an outside intent, hands it to SchemeUriHelper, then routes to "/app/launch"
 * with the URI string in the extras under "uri" and closes itself. An intent without data returns
 * before any routing.
 */
package com.seltarel.light2345.baseservice.arouter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 接收外部scheme调用，并转交给启动页处理
 */
public class SchemeFilterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        SchemeUriHelper.handleUri(uri);

        Bundle bundle = new Bundle();
        bundle.putString("uri", uri.toString());
        // 通过路由跳转到启动页
        RouterNavigator.getInstance().navigate(
                RouteRequest.builder()
                        .context(this)
                        .extras(bundle)
                        .path("/app/launch")
                        .build()
        );
        // Finishing after navigation keeps this pass-through screen out of the back stack.
        finish();
    }
}
