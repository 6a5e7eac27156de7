/*
 * Contract that the login module registers as an ARouter provider. It covers starting a login,
 * either with a type and parameter object or with a LoginCallback, as well as login state,
 * background login, logout, cookie and user-info refresh, and phone binding.
 */
package com.beltemex.absservice.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.beltemex.absservice.user.LoginCallback;

/**
 * The login module's service, found through ARouter at "/login/service".
 */
public interface ILoginService extends IProvider {

    void startLogin(Context context, int loginType, Object object);

    void startLogin(Context context, LoginCallback callback);

    boolean hasLogin();

    void loginBackground(Context context);

    void logout(Context context, boolean isForce);

    void refreshCookie();

    void refreshUserInfo();

    void refreshUserInfoFromStart();

    void startBindPhone(Activity activity);
}
