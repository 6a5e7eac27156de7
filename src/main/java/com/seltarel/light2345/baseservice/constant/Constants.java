/*
 * Url constants built from the API host once, when the class first loads.
 */
package com.seltarel.light2345.baseservice.constant;

import com.seltarel.light2345.baseservice.config.ApiHost;

public class Constants {

    public static class Url {
        public static final String HELP_CENTER = ApiHost.Holder.getHost() + "/h5/help";
    }
}
