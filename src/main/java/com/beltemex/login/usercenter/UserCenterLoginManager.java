/*
 * Opens the UserCenterSDK login page and turns its result into an app login. The constructor
 * registers the instance on the event bus and keeps the application context. startLogin installs
 * an SDK event listener that records the login source, reports statistics and launches the SDK
 * page. A successful SDK login stores the cookie and passes the phone and a LoginRequestCallback
 * to LoginHelper.login; those callbacks report statistics and, on failure, move the SDK to its
 * next page. The page is closed and notifyLoginFinished runs only when a LoginEvent arrives.
 */
package com.beltemex.login.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alneria.http.HttpRequestManager;
import com.alneria.util.EventBusHelper;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.beltemex.absservice.common.PopNewsUrl;
import com.beltemex.absservice.service.HomeServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.LoginCallback;
import com.beltemex.absservice.user.LoginEvent;
import com.beltemex.login.LoginStatistics;
import com.beltemex.login.R;
import com.beltemex.login.request.LoginRequestHelper;
import com.beltemex.login.helper.LoginHelper;
import com.zendevan.UserCenterSDK;
import com.zendevan.callback.ILoginCallBack;
import com.zendevan.library1.model.User;
import com.zendevan.library1.util.PrefsHelper;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拉起用户中心登录页并处理登录结果
 */
public class UserCenterLoginManager {

    /**
     * 禁止登录
     */
    private static final int BANNED_CODE = 206;
    /**
     * BANNED_CODE and LOGIN_DENIED_CODE are the only codes that add a reportLoginFailure call in
     * onFail.
     */
    private static final int LOGIN_DENIED_CODE = 207;

    private static final String EMPTY_KEY = "";
    public static final String EMPTY = "";
    public static final String APP_LOGIN_FAILED = "app_login_failed";
    private static final String USER_CENTER_LOGIN_FAILED = "user_center_login_failed";

    /**
     * Together with EMPTY and EMPTY_KEY, these are the only sources the event listener records for
     * a successful status.
     */
    private static final String WX_LOGIN_TYPE = "wxlogin";
    private static final String SY_LOGIN_TYPE = "sylogin";
    private static final String SUCCESS = "success";
    private static final String FAILED = "failed";

    /**
     * These three fields are set only by the SDK event listener and are read by the login
     * callbacks. If no event set loginSource, it is null, which TextUtils.equals does not match to
     * EMPTY. In that case the reportLoginWithSource branch runs with null source and extra.
     */
    private String loginStatus;
    private String loginSource;
    private String loginSourceExtra;
    protected LoginHelper loginHelper;
    private int loginResultCode;
    private Context appContext;


    /**
     * A null context skips event-bus registration and leaves loginHelper and appContext unset.
     */
    public UserCenterLoginManager(Context context) {
        if (context == null) {
            return;
        }
        // Registration ends only in notifyLoginFinished, so the instance keeps receiving
        // LoginEvent until a login finishes.
        EventBusHelper.registerIfNotRegistered(this);
        loginHelper = new LoginHelper();
        appContext = context.getApplicationContext();
    }

    /**
     * The stored loginCallback is run with the current login state and then cleared, so it fires
     * once. A LoginCallback stored as login params is also run, after resetLoginState. The
     * instance then leaves the event bus and asks HttpRequestManager to cancel LOGIN_TAG, the tag
     * that requestLogin gives its user request.
     */
    protected void notifyLoginFinished(){
        LoginCallback loginCallback = UserService.getInstance().loginCallback;
        if (loginCallback != null) {
            loginCallback.onFinish(UserService.isLogin());
            UserService.getInstance().loginCallback = null;
        }
        Object loginParams = UserService.getInstance().getLoginParams();
        if (loginParams instanceof LoginCallback) {
            // The state is reset before onFinish is called, and isLogin() is read after that
            // reset.
            UserService.getInstance().resetLoginState();
            ((LoginCallback) loginParams).onFinish(UserService.isLogin());
        }
        EventBusHelper.unregister(this);
        HttpRequestManager.getInstance().cancel("LOGIN_TAG");
    }

    public void startLogin() {
        if (!ContextUtils.checkContext(appContext)) {
            return;
        }
        // This replaces any listener set by an earlier startLogin on the SDK singleton. A success
        // status with an accepted source records source, extra and status. A failed status sends
        // the USER_CENTER_LOGIN_FAILED report and records nothing.
        UserCenterSDK.getInstance().setUcEventListener((source, extra, status, wxResultCode, sdkVersionCode) -> {
            if (TextUtils.equals(SUCCESS, status) && (TextUtils.equals(EMPTY, source)
                    || TextUtils.equals(SY_LOGIN_TYPE, source)
                    || TextUtils.equals(WX_LOGIN_TYPE, source)
                    || TextUtils.equals(EMPTY_KEY, source))) {
                loginSource = source;
                loginSourceExtra = extra;
                loginStatus = status;
            }
            if (TextUtils.equals(FAILED, status)) {
                HomeServiceProxy.sendReportDataToServer(USER_CENTER_LOGIN_FAILED, EMPTY, EMPTY);
            }
        });
        LoginStatistics.reportLoginWithSource(EMPTY, EMPTY, EMPTY, true);
        UserCenterSDK.getInstance().toLoginActivity(appContext, false, new ILoginCallBack() {
            @Override
            public void onLoginSuccess(String cookie, User user, final int loginType, int isFirstVisitAfterReinstall) {
                LoginStatistics.reportLoginWithSource(EMPTY, EMPTY, EMPTY, true);
                if (!ContextUtils.checkContext(appContext)) {
                    return;
                }
                loginResultCode = loginType;

                handleLoginSuccess(cookie, user);
            }

            @Override
            public void onTouristToLoginFail(int i, String s) {

            }

            // Protocol and privacy clicks open the webView route with fixed URLs and ignore
            // schemeHost. Operator protocol clicks use the URL and route path that the SDK
            // supplies.
            @Override
            public void onProtocolClick(String schemeHost) {
                Bundle bundle = new Bundle();
                bundle.putString("webview_url", PopNewsUrl.USER_PROTOCOL);
                ARouterNavigator.getInstance().route(RouterRequest.builder()
                        .context(appContext)
                        .path("/webView/activity")
                        .options(bundle).build());
            }

            @Override
            public void onPrivacyClick(String schemeHost) {
                Bundle bundle = new Bundle();
                bundle.putString("webview_url", PopNewsUrl.USER_PRIVACY);
                ARouterNavigator.getInstance().route(RouterRequest.builder()
                        .context(appContext)
                        .path("/webView/activity")
                        .options(bundle).build());
            }

            @Override
            public void onOperatorProtocolClick(String protocolUrl, String routePath) {
                Bundle bundle = new Bundle();
                bundle.putString("webview_url", protocolUrl);
                ARouterNavigator.getInstance().route(RouterRequest.builder()
                        .context(appContext)
                        .path(routePath)
                        .options(bundle).build());
            }

            @Override
            public void toFinishHostActivity() {

            }
        });
    }

    /**
     * Nothing happens for a null user. An empty cookie shows the login-failed toast and stops
     * before anything is saved. Otherwise the cookie goes to the SDK prefs and UserService, the
     * phone is saved only when it is non-empty, and the app login starts with that phone, which
     * may be empty.
     */
    private void handleLoginSuccess(String cookie, User user) {
        if (!ContextUtils.checkContext(appContext)) {
            return;
        }
        if (user != null) {

            String phoneNumber = user.getPhone();

            if (TextUtils.isEmpty(cookie)) {
                ToastUtils.showToast(appContext,R.string.common_login_fail);
                return;
            }
            PrefsHelper.putString(appContext, "Cookie", cookie);
            if (!TextUtils.isEmpty(phoneNumber)) {
                PrefsHelper.putString(appContext, "usercenter_phone", phoneNumber);
            }
            UserService.getInstance().setCookie(cookie);

            if (loginHelper != null) {
                loginHelper.login(phoneNumber, new LoginRequestHelper.LoginRequestCallback() {

                    @Override
                    public void onSuccess() {
                        // Success and failure report the login the same way: reportLogin when the
                        // recorded source matches EMPTY, and reportLoginWithSource with the
                        // recorded source and extra otherwise.
                        if (TextUtils.equals(EMPTY, loginSource)) {
                            LoginStatistics.reportLogin(EMPTY, EMPTY);
                        } else {
                            LoginStatistics.reportLoginWithSource(loginSource, loginSourceExtra, EMPTY, true);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String failedMsg) {
                        if (TextUtils.equals(EMPTY, loginSource)) {
                            LoginStatistics.reportLogin(EMPTY, EMPTY);
                        } else {
                            LoginStatistics.reportLoginWithSource(loginSource, loginSourceExtra, EMPTY, true);
                        }

                        // For BANNED_CODE, the reported code is getErrorCode() + getBanType(), and
                        // the ban type is also sent as bantype. LOGIN_DENIED_CODE sends only the
                        // error code. Other codes add no failure report.
                        if (errorCode == BANNED_CODE) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("bantype", String.valueOf(UserService.getInstance().getBanType()));
                            LoginStatistics.reportLoginFailure(EMPTY,
                                    UserService.getInstance().getErrorCode() + UserService.getInstance().getBanType(),
                                    params);

                        } else if (errorCode == LOGIN_DENIED_CODE) {
                            LoginStatistics.reportLoginFailure(EMPTY, UserService.getInstance().getErrorCode(), null);

                        }
                        // Every failure, whatever its code, asks the SDK to move to its next login
                        // page.
                        UserCenterSDK.getInstance().enterNextLoginPage();
                    }
                });
            }
        }
    }

    /**
     * The handler does not read the event's fields. Any non-null LoginEvent, such as the one
     * requestLogin posts on success, closes the SDK login page and finishes the flow.
     * ThreadMode.MAIN delivers it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(LoginEvent userInfoChanged) {

        if (userInfoChanged == null) {
            return;
        }
        if (!ContextUtils.checkContext(appContext)) {
            return;
        }
        UserCenterSDK.getInstance().finishLoginActivity();
        notifyLoginFinished();
    }
}
