/*
 * Each URL is built once, when the class loads, from the host ApiHost.Holder returns at that
 * moment. A later change of host does not reach these constants.
 */
package com.beltemex.absservice.common;

import com.seltarel.light2345.baseservice.config.ApiHost;

/**
 * The app's H5 pages, on the API host.
 */
public class PopNewsUrl {
    public static final String MAKE_MONEY = ApiHost.Holder.getHost() + "/h5/task/center";
    public static final String EXCHANGE_URL = ApiHost.Holder.getHost() + "/h5/exchange";
    public static final String USER_PROTOCOL = ApiHost.Holder.getHost() + "/h5/protocol";
    public static final String USER_PRIVACY = ApiHost.Holder.getHost() + "/h5/privacy";
    public static final String PATCH_CHECK_URL = ApiHost.Holder.getHost() + "/apiv1/patch/check";
}
