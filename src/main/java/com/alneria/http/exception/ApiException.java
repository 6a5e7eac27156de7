package com.alneria.http.exception;

import java.io.IOException;

/**
 * A failed API call: the server's code and message, or a local code for a failure on the way
 * (-103 http error, -104 unreadable json, -105 bad state, -1 anything else). An IOException, so
 * an interceptor may throw it and OkHttp hands it to the caller's error path.
 */
public class ApiException extends IOException {
    public int errorCode;
    public String responseBody;

    public ApiException(String message) {
        this(message, -1);
    }

    public ApiException(String message, int errorCode) {
        this(message, errorCode, null);
    }

    public ApiException(String message, int errorCode, String responseBody) {
        super(message);
        this.errorCode = errorCode;
        this.responseBody = responseBody;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
