package com.beltemex.launch;

import com.beltemex.common.request.WindowConfigRequest;
import com.beltemex.main.speed.SpeedHelper;

/**
 * Work left until after the start, when the home page is up.
 */
public class LaterInitUtils {

    /**
     * The home page's per-user data, asked for again once a user has logged in.
     */
    public static void requestHomeData() {
        WindowConfigRequest.request();
        SpeedHelper.fetchSpeedInfo();
    }
}
