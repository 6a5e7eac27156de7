package com.beltemex.absservice.http.pop;

import java.net.HttpURLConnection;

/**
 * Codes of the app's API answers.
 */
public class ResponseCodes {

    /**
     * Answers coded "no content" or "reset content" carry no data; every other answer, a refusal
     * with its hint included, may.
     */
    public static boolean hasNoData(int code) {
        return code == HttpURLConnection.HTTP_NO_CONTENT || code == HttpURLConnection.HTTP_RESET;
    }
}
