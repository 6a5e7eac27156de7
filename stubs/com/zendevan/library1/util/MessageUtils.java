/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: short messages of its
 * screens.
 */
package com.zendevan.library1.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.zensanor.commonlib.CommonUtil;

public class MessageUtils {

    public static void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(CommonUtil.getApplication(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
