package com.beltemex.videocache.headers;

import java.util.Map;

/**
 * Extra headers the proxy sends to the source server for a url.
 */
public interface HeaderInjector {

    Map<String, String> addHeaders(String url);
}
