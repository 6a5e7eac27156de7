/*
 * True only for a non-null Bundle holding at least one key.
 */
package com.zensanor.commonlib.utils;

import android.os.Bundle;

public class CommonUtils {

    public static boolean isNotEmpty(Bundle bundle) {
        return bundle != null && !bundle.isEmpty();
    }
}
