package com.beltemex.absservice.service;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.absservice.user.LoginCallback;

/**
 * Static facade over the service resolved through ARouter at "/login/service". When that lookup
 * yields nothing, each method does nothing. Whether a user is logged in is read from
 * UserService.isLogin().
 */
public class LoginServiceProxy {

    private static ILoginService loginService;

    private static ILoginService getLoginService() {
        if (null == loginService) {
            loginService = (ILoginService) ARouter.getInstance()
                    .build("/login/service")
                    .navigation();
        }
        return loginService;
    }

    /**
     * Opens the login page with the default login type and no parameters.
     */
    public static void startLogin(Context context) {
        startLogin(context, 0, null);
    }

    public static void startLogin(Context context, int loginType, Object object) {
        ILoginService service = getLoginService();
        if (null != service) {
            service.startLogin(context, loginType, object);
        }
    }

    /**
     * The callback is told once the login page has finished, with whether a user is logged in.
     */
    public static void startLogin(Context context, LoginCallback callback) {
        ILoginService service = getLoginService();
        if (null != service) {
            service.startLogin(context, callback);
        }
    }

    public static void logout(Context context, boolean isForce) {
        ILoginService service = getLoginService();
        if (null != service) {
            service.logout(context, isForce);
        }
    }

    public static void refreshUserInfo() {
        ILoginService service = getLoginService();
        if (null != service) {
            service.refreshUserInfo();
        }
    }
}
