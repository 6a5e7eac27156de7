/*
 * Copies the plugin tag, component class and orientation extras from the launching intent into one
 * Bundle, stores it under extra_plugin_bundle, then runs HostBaseActivity's onCreate.
 */
package com.zalbevan.shell.activity.holder;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalbevan.shell.log.ShellLog;
import com.galdetix.host.library.component.HostBaseActivity;

public class CloudChargeSplashSingleInstanceAffinityActivity extends HostBaseActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 将插件相关参数打包进 extra_plugin_bundle
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = new Bundle();
                if (intent.hasExtra("extra_plugin_tag")) {
                    bundle.putString("extra_plugin_tag", intent.getStringExtra("extra_plugin_tag"));
                }
                if (intent.hasExtra("extra_plugin_component_class")) {
                    bundle.putString("extra_plugin_component_class", intent.getStringExtra("extra_plugin_component_class"));
                }
                if (intent.hasExtra("extra_plugin_orientation")) {
                    // Since hasExtra rules out a missing key, the default 3 is returned only if
                    // the stored value is not an int.
                    bundle.putInt("extra_plugin_orientation", intent.getIntExtra("extra_plugin_orientation", 3));
                }
                intent.putExtra("extra_plugin_bundle", bundle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ShellLog.warn("reset intent data error");
        }
        // Runs after the repacking, so the nested bundle is already on the intent during
        // base-class creation; a repacking error is only logged and creation still proceeds.
        super.onCreate(savedInstanceState);
    }
}
