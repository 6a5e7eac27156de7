/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, outside service, not served): keeps the
 * app's platform keys. No platform is reachable here, so nothing checks them.
 */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<String, String[]> platforms = new HashMap<>();
    private static final Map<String, String> fileProviders = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        platforms.put("weixin", new String[]{appId, appSecret});
    }

    public static void setWXFileProvider(String authority) {
        fileProviders.put("weixin", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put("qq", new String[]{appId, appKey});
    }

    public static void setQQFileProvider(String authority) {
        fileProviders.put("qq", authority);
    }
}
