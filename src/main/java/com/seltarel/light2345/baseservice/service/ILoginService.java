/*
 * ARouter provider contract for login. It offers four ways to start the login screen: plain, for a
 * result with a request code and params, with a LoginCallback, or with a boolean option. It also
 * declares logout, a login-state query, and calls to refresh or check that state.
 */
package com.seltarel.light2345.baseservice.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.seltarel.light2345.baseservice.login.LoginCallback;

/**
 * 登录、退出登录逻辑模块
 */
public interface ILoginService extends IProvider {

    /**
     * 启动登录页面
     */
    void launchLogin(Context context);

    /**
     * 启动登录页面，并指定requestCode
     */
    void launchLoginForResult(Context context, int requestCode, Object params);

    /**
     * 启动登录页面，且登录成功后回调
     */
    void launchLoginWithCallback(Context context, LoginCallback loginCallback);

    void launchLoginWithOption(Context context, boolean isLogin);

    /**
     * 退出登录
     */
    void logout();

    /**
     * 查看登录状态
     */
    boolean isLoggedIn();

    /**
     * 刷新登录状态
     */
    void refreshLogin();

    /**
     * 查看登录状态
     */
    void checkLoginState();
}
