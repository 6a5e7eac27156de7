/*
 * Supplies no extra request headers: every URL gets a fresh, empty, mutable map.
 */
package com.beltemex.videocache.headers;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeaderInjector implements HeaderInjector {

    @Override
    public Map<String, String> addHeaders(String url) {
        return new HashMap<>();
    }
}
