/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves. It keeps the user
 * centre's session (its cookie, restored from the SDK's preferences at init), opens the SDK's login
 * screen and hands a finished login to the host's ILoginCallBack. Members are those the app calls.
 */
package com.zendevan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendevan.callback.ILoginCallBack;
import com.zendevan.config.UcDefaultConfig;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.User;
import com.zendevan.library1.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class UserCenterSDK {

    public static final int INIT_SUCCESS = 0;
    public static final int INIT_FAILED = 1;

    private static final int LOGIN_SUCCESS_RESULT = 2345;

    private static final String LOGIN_ACTIVITY = "com.zendevan.activity.LoginWithoutRegisterActivity";
    private static final String KEY_COOKIE = "Cookie";
    private static final String KEY_PHONE = "usercenter_phone";

    private static final UserCenterSDK INSTANCE = new UserCenterSDK();

    private Context appContext;
    private UcDefaultConfig config;
    private UcEventListener ucEventListener;
    private UserInfoChangedCallback userInfoChangedCallback;
    private ILoginCallBack loginCallBack;
    private boolean fromLaunch;
    private boolean screensTracked;
    private final List<Activity> openScreens = new ArrayList<>();

    public static UserCenterSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, UcDefaultConfig config, UcInitCallBack callBack) {
        if (context == null || config == null
                || TextUtils.isEmpty(config.getMid()) || TextUtils.isEmpty(config.getUcKey())) {
            if (callBack != null) {
                callBack.initResult(INIT_FAILED, "context, mid and key are required");
            }
            return;
        }
        appContext = context.getApplicationContext();
        if (!screensTracked && appContext instanceof Application) {
            screensTracked = true;
            ((Application) appContext).registerActivityLifecycleCallbacks(new ScreenTracker());
        }
        this.config = config;
        String cookie = PrefsHelper.getString(appContext, KEY_COOKIE);
        UserCenterConfig.cookie = TextUtils.isEmpty(cookie) ? null : cookie;
        if (callBack != null) {
            callBack.initResult(INIT_SUCCESS, "success");
        }
    }

    public void setUcEventListener(UcEventListener listener) {
        ucEventListener = listener;
    }

    /**
     * Kept for the SDK's account screens, which tell it of changed details.
     */
    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        userInfoChangedCallback = callback;
    }

    /**
     * Opens the SDK's login screen; a finished login reaches callBack.
     */
    public void toLoginActivity(Context context, boolean fromLaunch, ILoginCallBack callBack) {
        if (context == null) {
            return;
        }
        this.loginCallBack = callBack;
        this.fromLaunch = fromLaunch;
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The host refused the account the user centre logged in: the login screen opens again for
     * another try.
     */
    public void enterNextLoginPage() {
        if (appContext != null) {
            toLoginActivity(appContext, fromLaunch, loginCallBack);
        }
    }

    /**
     * Closes every open SDK screen.
     */
    public void finishLoginActivity() {
        for (Activity activity : new ArrayList<>(openScreens)) {
            activity.setResult(LOGIN_SUCCESS_RESULT);
            activity.finish();
        }
    }

    /**
     * Takes over a session the host kept: the cookie becomes the user centre's own.
     */
    public void autoLogin(Context context, String cookie) {
        if (context == null || TextUtils.isEmpty(cookie)) {
            return;
        }
        PrefsHelper.putString(context.getApplicationContext(), KEY_COOKIE, cookie);
        UserCenterConfig.cookie = cookie;
    }

    /**
     * Logs in without a screen with the session the SDK kept; without one nothing happens.
     */
    public void loginInBackground(Context context, ILoginCallBack callBack) {
        Context app = context.getApplicationContext();
        String cookie = PrefsHelper.getString(app, KEY_COOKIE);
        if (!TextUtils.isEmpty(cookie) && callBack != null) {
            UserCenterConfig.cookie = cookie;
            callBack.onLoginSuccess(cookie, new User(PrefsHelper.getString(app, KEY_PHONE)), 0, 0);
        }
    }

    /**
     * Opens the SDK's screen for binding a new phone; the new number reaches the
     * UserInfoChangedCallback.
     */
    public void toBindPhoneActivity(Activity activity) {
        activity.startActivity(new Intent(activity, com.zendevan.activity.BindPhoneActivity.class));
    }

    /** The number the bind-phone screen took. */
    public void bindPhone(Context context, String phone) {
        PrefsHelper.putString(context.getApplicationContext(), KEY_PHONE, phone);
        if (userInfoChangedCallback != null) {
            userInfoChangedCallback.onPhoneChanged(phone);
        }
    }

    /**
     * Called by the SDK's screens once the user centre accepted a login: the session it saved
     * becomes current and the host is told.
     */
    void onLoginSuccess(Context context, int loginType) {
        Context app = context.getApplicationContext();
        String cookie = PrefsHelper.getString(app, KEY_COOKIE);
        String phone = PrefsHelper.getString(app, KEY_PHONE);
        UserCenterConfig.cookie = cookie;
        if (ucEventListener != null) {
            ucEventListener.onEvent("", "", "success", 0, 0);
        }
        if (loginCallBack != null) {
            loginCallBack.onLoginSuccess(cookie, new User(phone), loginType, 0);
        }
    }

    /**
     * The SDK's open screens, which a finished login closes with the result its screens answer to
     * the login-success broadcast.
     */
    private class ScreenTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof ImmersiveActivity) {
                openScreens.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            openScreens.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
