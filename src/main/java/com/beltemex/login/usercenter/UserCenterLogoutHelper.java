package com.beltemex.login.usercenter;

import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.util.PrefsHelper;
import com.zensanor.commonlib.CommonUtil;

/**
 * Ends the user centre's session on logout: its saved cookie is dropped.
 */
public class UserCenterLogoutHelper {

    public static void onLogout() {
        PrefsHelper.putString(CommonUtil.getApplication(), "Cookie", "");
        UserCenterConfig.cookie = null;
    }
}
