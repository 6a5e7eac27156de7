package com.beltemex.absservice.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.zensanor.commonlib.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The device id the anti-cheating checks of the app server go by, sent as a header with every
 * request and with the login's security fields.
 */
public class AgainstCheatingUtil {

    private static volatile AgainstCheatingUtil instance;

    private String deviceId;

    public static AgainstCheatingUtil getInstance() {
        if (instance == null) {
            synchronized (AgainstCheatingUtil.class) {
                if (instance == null) {
                    instance = new AgainstCheatingUtil();
                }
            }
        }
        return instance;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            String androidId = Settings.Secure.getString(CommonUtil.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            deviceId = androidId == null ? "" : androidId;
        }
        return deviceId;
    }

    public Map<String, Object> getSecurityParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", getDeviceId());
        params.put("timestamp", System.currentTimeMillis() / 1000);
        return params;
    }
}
