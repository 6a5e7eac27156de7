/*
 * Stand-in for the cloud ad SDK's error (outside code, not served): a code and a message handed to
 * the onError callbacks.
 */
package com.zalbevan.protocol.core;

public class CloudError {
    /** No ad for the request: empty ad id, or the ad SDK failed to start. */
    public static final int NO_AD = 1001;
    /** The ad could not be shown: no activity to show it on. */
    public static final int NO_ACTIVITY = 1002;

    private final int code;
    private final String message;

    public CloudError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CloudError{" + code + ", " + message + "}";
    }
}
