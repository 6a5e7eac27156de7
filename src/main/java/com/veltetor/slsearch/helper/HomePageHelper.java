package com.veltetor.slsearch.helper;

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

/**
 * The browser's home page url, as stored in the settings ("" when none is set).
 */
public class HomePageHelper {
    private static final String KEY_HOME_URL = "browser_home_url";

    public static String getHomeUrl() {
        return PopNewsCacheUtil.getString(KEY_HOME_URL, "");
    }
}
