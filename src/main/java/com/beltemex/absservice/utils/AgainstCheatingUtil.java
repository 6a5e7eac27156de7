/*
 * A single eager instance gives the device's Android ID, and getSecurityParams packs that ID with
 * the device UUID into a map under deviceId and uuid for requests.
 */
package com.beltemex.absservice.utils;

import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.device.DeviceIdentity;

import java.util.HashMap;
import java.util.Map;

/**
 * The device facts the servers check requests against, to tell one device from many.
 */
public class AgainstCheatingUtil {
    private static final AgainstCheatingUtil INSTANCE = new AgainstCheatingUtil();

    public static AgainstCheatingUtil getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return DeviceIdentity.getAndroidId(CommonUtil.getApplication());
    }

    public Map<String, Object> getSecurityParams() {
        // A new map is built on each call, so a caller may add its own request fields without
        // affecting later calls.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", getDeviceId());
        params.put("uuid", DeviceIdentity.getUuid(CommonUtil.getApplication()));
        return params;
    }
}
