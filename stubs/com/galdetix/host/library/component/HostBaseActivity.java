/*
 * Stand-in for the plugin host library (outside code, not served): the host activity that runs a
 * plugin's activity, named by "extra_plugin_bundle". The stand-in loads no plugins, so it has
 * nothing to run and closes.
 */
package com.galdetix.host.library.component;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class HostBaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent() != null ? getIntent().getBundleExtra("extra_plugin_bundle") : null;
        Log.i("HostBaseActivity", "no plugin to run for " + (bundle != null ? bundle.getString("extra_plugin_component_class") : null));
        finish();
    }
}
