// Stand-in for the analytics SDK's upload response (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.internal.response;

public class SendDataResponse {

    private final int httpCode;
    private final String body;

    public SendDataResponse(int httpCode, String body) {
        this.httpCode = httpCode;
        this.body = body;
    }

    public boolean isSuccess() {
        return httpCode >= 200 && httpCode < 300;
    }

    @Override
    public String toString() {
        return "SendDataResponse{code=" + httpCode + ", body=" + body + "}";
    }
}
