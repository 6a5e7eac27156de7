/*
 * Stand-in for the cloud task SDK's task screen (com.veltetor.businessadsdk, not served), which
 * takes the mobtask://<package>/deeplink?data=... links the app's DeepLinkActivity makes: a plain
 * screen that names the task page the link's data asks for (its "page", else its "action").
 */
package com.veltetor.businessadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudTaskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        try {
            JSONObject data = new JSONObject(getIntent().getData().getQueryParameter("data"));
            page.setText(data.optString("page", data.optString("action")));
        } catch (JSONException e) {
            finish();
        }
        setContentView(page);
    }
}
