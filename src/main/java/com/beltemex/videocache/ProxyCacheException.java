/*
 * Checked error for when cached data can't be served to a request.
 */
package com.beltemex.videocache;

public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
