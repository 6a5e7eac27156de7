package com.beltemex.login.helper;

import com.beltemex.login.request.LoginRequestHelper;

/**
 * Loads the app user for a user-centre login the user made.
 */
public class LoginHelper {

    public void login(String phone, LoginRequestHelper.LoginRequestCallback callback) {
        LoginRequestHelper.requestLogin(phone, 1, callback);
    }
}
