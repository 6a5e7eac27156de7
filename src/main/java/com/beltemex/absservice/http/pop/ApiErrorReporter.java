/*
 * Reports API failures with error code -104 to both the debug log and the statistics service. The
 * report is one text holding the request URL, the response body and the exception's stack trace.
 */
package com.beltemex.absservice.http.pop;

import android.app.Application;
import android.util.Log;

import com.alneria.http.exception.ApiException;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.statistics.StatisticsUtil;

/**
 * API异常统计
 */
public class ApiErrorReporter {
    /**
     * Returns without reporting when no application is available or the exception is null, so
     * callers may pass either without checking first.
     */
    public static void reportApiException(String url, ApiException e) {
        Application context = CommonUtil.getApplication();
        if (context == null || e == null) {
            return;
        }
        // 只统计错误码 -104 的异常
        if (e.errorCode != -104) {
            return;
        }

        // Each part sits on its own line; a null url or response body shows up as the text "null".
        String exception = "url = " + url
                + "\n"
                + "responseBody = " + e.responseBody
                + "\n"
                + "ApiException = " + Log.getStackTraceString(e);

        CommonLogger.logDebugMessage(exception);

        // Failures from the statistics call are swallowed. The same text has already been written
        // by CommonLogger.logDebugWithTag.
        try {
            StatisticsUtil.onEvent(context, "ApiException", exception);
        } catch (Exception ignore) {
        }
    }
}
