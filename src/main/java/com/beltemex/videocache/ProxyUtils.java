/*
 * Static helpers that percent-encode and decode urls as UTF-8 form data, and close a stream while
 * ignoring a failure to close it.
 */
package com.beltemex.videocache;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

final class ProxyUtils {

    private ProxyUtils() {
    }

    static String encodeUrl(String url) {
        try {
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // The platform always supports UTF-8, so this only turns the checked exception into an
            // unchecked one.
            throw new RuntimeException("Error encoding url", e);
        }
    }

    static String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error decoding url", e);
        }
    }

    static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more to release
            }
        }
    }
}
