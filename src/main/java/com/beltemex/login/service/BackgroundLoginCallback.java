/*
 * Receives the user centre's callbacks for a login made without the login page. On success it
 * stores the returned cookie in UserService and asks the app server for the user by phone, with
 * login type 2 and no callback. The other callbacks do nothing here.
 */
package com.beltemex.login.service;

import android.content.Context;
import android.text.TextUtils;

import com.beltemex.absservice.service.UserService;
import com.beltemex.login.request.LoginRequestHelper;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.library1.model.User;

/**
 * A silent login of the user centre: its session becomes the app's and the app user is loaded.
 */
class BackgroundLoginCallback implements ILoginCallBack {

    private final LoginServiceImpl service;
    private final Context context;

    BackgroundLoginCallback(LoginServiceImpl service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void onLoginSuccess(String cookie, User user, int loginType, int isFirstVisitAfterReinstall) {
        // Without a cookie there is no session to hand on, so nothing is stored or requested.
        if (TextUtils.isEmpty(cookie) || context == null) {
            return;
        }
        UserService.getInstance().setCookie(cookie);
        LoginRequestHelper.requestLogin(user == null ? null : user.getPhone(), 2, null);
    }

    @Override
    public void onTouristToLoginFail(int code, String msg) {
    }

    @Override
    public void onProtocolClick(String schemeHost) {
    }

    @Override
    public void onPrivacyClick(String schemeHost) {
    }

    @Override
    public void onOperatorProtocolClick(String protocolUrl, String routePath) {
    }

    @Override
    public void toFinishHostActivity() {
    }
}
