package com.beltemex.absservice.utils.url;

import com.seltarel.light2345.baseservice.config.ApiHost;

/**
 * The app keeps its API hosts encoded in resources. None of them is decoded in this build: every
 * encoded host resolves to the one API host setting (ApiHost).
 */
public class UrlCodec {

    public static String decode(String encodedHost) {
        return ApiHost.Holder.getHost();
    }
}
