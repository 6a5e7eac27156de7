package com.beltemex.absservice.http.pop;

import com.alneria.http.BaseResponse;

/**
 * Codes of the app's API answers.
 */
public class ResponseCodes {

    /**
     * Only a successful answer carries data; any other code comes without it.
     */
    public static boolean hasNoData(int code) {
        return code != BaseResponse.CODE_SUCCESS;
    }
}
