/*
 * Stand-in for the mobads ad SDK's name decoder (outside code, not served). The stand-in has no
 * core whose names are hidden; it decodes nothing and hands the name back as given.
 */
package com.galdetix.ads.util;

public final class NameDecoder {
    private NameDecoder() {
    }

    public static String decode(String name) {
        return name;
    }
}
