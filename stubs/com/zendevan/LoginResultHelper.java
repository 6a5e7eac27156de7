/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: ends an SDK login
 * screen once the user centre accepted a login (the screen has saved the cookie and phone).
 */
package com.zendevan;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

public class LoginResultHelper {

    public static void finishWithResult(Activity activity, int loginType, String message) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        activity.setResult(Activity.RESULT_OK);
        UserCenterSDK.getInstance().onLoginSuccess(activity, loginType);
        activity.finish();
    }
}
