/*
 * Reads cloud_ad_config.json from the app assets and builds a PluginConfig from its appId and
 * pluginJarChannel fields, keeping the raw JSON text as well.
 */
package com.zalbevan.shell.support;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalbevan.shell.log.ShellLog;
import com.zalbevan.shell.PluginConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class CloudConfigLoader {

    @Nullable
    public static PluginConfig readConfig(@NonNull Context context) {
        PluginConfig pluginConfig = null;
        try (InputStream inputStream = context.getAssets().open("cloud_ad_config.json");
             InputStreamReader isr = new InputStreamReader(inputStream);
             BufferedReader br = new BufferedReader(isr)) {
            String line = "";
            StringBuilder config = new StringBuilder();
            // Lines are joined without separators, which JSON parsing tolerates because newlines
            // are only whitespace.
            while ((line = br.readLine()) != null) {
                config.append(line);
            }
            String configStr = config.toString();
            JSONObject jsonObject = new JSONObject(configStr);
            // optString returns an empty string for a missing key, so a config without these
            // fields still loads.
            pluginConfig = new PluginConfig(jsonObject.optString("appId"), jsonObject.optString("pluginJarChannel"), configStr);
        } catch (Exception e) {
            ShellLog.logException("getConfig", "fail: ", e);
        }
        return pluginConfig;
    }
}
