package com.beltemex.login_module.init;

import com.beltemex.login.usercenter.UserCenterInitializer;

/**
 * Starts the login SDK (the user centre) for the login module.
 */
public class LoginSdkInitializer {

    public static void initialize() {
        UserCenterInitializer.initUserCenter();
    }
}
