/*
 * Reads the SIM operator code through the application's TelephonyManager and maps it, with a
 * string switch, to a carrier number. A missing application, telephony service or operator code
 * returns 0 before any matching.
 */
package com.alneria.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.zensanor.commonlib.CommonUtil;

/**
 * The SIM's carrier from its MCC+MNC: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other
 * or unknown.
 */
public class TelecomUtil {

    public static int getOperator() {
        Context context = CommonUtil.getApplication();
        if (context == null) {
            return 0;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return 0;
        }
        // Matching is on the whole string, so an empty code, or any code not listed here, falls to
        // default and returns 0.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
