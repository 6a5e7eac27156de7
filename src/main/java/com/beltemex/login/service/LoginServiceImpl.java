/*
 * Login service registered under a router path. It passes login, background login, logout and
 * user-info refresh to the user-center SDK and the shared UserService state. A user counts as
 * logged in when UserService holds a user, and most operations return early when the login state
 * is wrong. Interactive login first stores its parameters or callback in UserService, then opens
 * the login page on the main thread, posting there when called from another thread. Logout clears
 * local user data, notifies the home and task services, returns to the main screen and posts a
 * LogoutEvent.
 */
package com.beltemex.login.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alneria.util.EventBusHelper;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.utils.CrashReportUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.seltarel.light2345.baseservice.utils.ThreadPoolManager;
import com.beltemex.absservice.service.ILoginService;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.HomeServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.LoginCallback;
import com.beltemex.absservice.user.LogoutEvent;
import com.beltemex.login.usercenter.UserCenterLoginManager;
import com.beltemex.login.usercenter.UserCenterLogoutHelper;
import com.beltemex.login.request.LoginRequestHelper;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.util.PrefsHelper;

@Route(path = "/login/service")
public class LoginServiceImpl implements ILoginService {
    /**
     * Bound to the main Looper, so posted work runs on the UI thread whichever thread calls
     * startLogin.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Context context) {

    }

    @Override
    public void startLogin(Context context, int loginType, Object object) {
        // Does nothing if the context is unusable or a user is already logged in.
        if (!ContextUtils.checkContext(context) || hasLogin()) {
            return;
        }

        // This variant clears any callback and stores the type and extra object; the callback
        // variant resets login state instead.
        UserService.getInstance().setLoginCallback(null);
        UserService.getInstance().setLoginParams(loginType, object);
        runOnMainThread(context);
    }

    @Override
    public void startLogin(Context context, LoginCallback callback) {
        if (!ContextUtils.checkContext(context) || hasLogin()) {
            return;
        }

        UserService.getInstance().resetLoginState();
        UserService.getInstance().setLoginCallback(callback);
        runOnMainThread(context);
    }

    private void runOnMainThread(Context context) {
        // True only when the current thread is the main Looper's thread.
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();

        if (!isMainThread) {
            if (mainHandler != null) {
                mainHandler.post(() -> {
                    launchLoginPage(context);
                });
            }
        } else {
            launchLoginPage(context);
        }
    }


    private void launchLoginPage(Context context) {
        // A new manager is built on the given context for each launch.
        UserCenterLoginManager loginManager = new UserCenterLoginManager(context);
        loginManager.startLogin();
    }

    public void startLoginDefault(Context context) {
        // Type 0 with no extra object.
        startLogin(context, 0, null);
    }

    public void startLoginWithType(Context context, int isDirect) {
        startLogin(context, isDirect, null);
    }

    @Override
    public boolean hasLogin() {
        return UserService.getInstance().getUser() != null;
    }

    @Override
    public void loginBackground(Context context) {
        if (context == null) {
            return;
        }

        // Only the application context is handed to the worker thread, so the background login
        // never holds the caller's Activity.
        Context applicationContext = context.getApplicationContext();
        ThreadPoolManager.getInstance().execute(() -> {
            UserCenterSDK.getInstance().loginInBackground(applicationContext,
                    new BackgroundLoginCallback(this, applicationContext));
        });
    }

    @Override
    public void logout(Context context, boolean isForce) {
        if (!hasLogin()) {
            return;
        }

        // Records that a logout has happened at least once, before the user data is cleared.
        PopNewsCacheUtil.putBoolean("user_have_ever_logout", true);
        UserService.getInstance().clearUserInfo();
        HomeServiceProxy.userLogout();
        TaskServiceProxy.logoutUser();
        UserCenterLogoutHelper.onLogout();

        // CLEAR_TOP removes pages above the main screen when it is already in the stack, opening
        // the tab named in the path.
        ARouterNavigator.getInstance().route(RouterRequest.builder().context(context)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .path("/app/main?tab=tou_tiao")
                .build());

        // isForce travels in the event so listeners can tell a forced logout from a normal one.
        EventBusHelper.postEvent(new LogoutEvent(isForce));
        CrashReportUtil.setUserId("");
    }

    @Override
    public void refreshCookie() {
        String cookie = UserService.getInstance().getCookie();
        // With no stored cookie there is nothing to refresh; with one, auto login runs only while
        // a user is present.
        if (TextUtils.isEmpty(cookie)) {
            return;
        }

        if (hasLogin()) {
            UserCenterSDK.getInstance().autoLogin(CommonUtil.getApplication(), cookie);
        }
    }

    @Override
    public void refreshUserInfo() {
        if (!hasLogin()) {
            return;
        }
        // Login state is reset before requesting login again with the stored phone number.
        UserService.getInstance().resetLoginState();
        String cookie = UserService.getInstance().getCookie();
        LoginRequestHelper.requestLogin(UserService.getInstance().getPhone(), 2, null);

    }

    @Override
    public void refreshUserInfoFromStart() {
        if (!hasLogin()) {
            return;
        }
        UserService.getInstance().resetLoginState();
        // 首次调用只记录标记，之后才刷新用户信息
        if (UserService.getInstance().firstStartHandled) {
            String cookie = UserService.getInstance().getCookie();
            LoginRequestHelper.requestLogin(UserService.getInstance().getPhone(), 2, null);
        } else {
            UserService.getInstance().firstStartHandled = true;
        }
    }

    @Override
    public void startBindPhone(Activity activity) {
        if (!UserService.isLogin()) {
            return;
        }
        // The SDK config gets the current cookie even when the activity check below fails.
        UserCenterConfig.cookie = UserService.getInstance().getCookie();
        if (ContextUtils.checkActivity(activity)) {
            UserCenterSDK.getInstance().setUserInfoChangedCallback(new UserInfoChangedCallback() {
                @Override
                public void onPasswordChanged() {

                }

                @Override
                public void onPhoneChanged(String phone) {
                    // Empty phone reports are ignored. A non-empty number is passed to bindPhone
                    // and saved locally under usercenter_phone.
                    if (!TextUtils.isEmpty(phone)) {
                        // 同步新的手机号码
                        LoginRequestHelper.bindPhone(phone, false);
                        PrefsHelper.putString(CommonUtil.getApplication(), "usercenter_phone", phone);
                    }

                }

                @Override
                public void onAvatarChanged() {

                }

                @Override
                public void onNicknameChanged(String str) {

                }

                @Override
                public void onEmailChanged(String str) {

                }
            });
            // The change callback is registered before the bind page opens, so reports from that
            // page reach it.
            UserCenterSDK.getInstance().toBindPhoneActivity(activity);
        }
    }

}
