/*
 * Drives the phone and SMS-code login form. sendCode first asks the user centre whether the phone
 * is registered, keeps the token it returns, and then requests either a login code or a
 * registration code. login sends the code through the matching login or register call. The token
 * and registered flag that sendCode sets are shared with login, so the code has to be sent first.
 * A successful answer's cookie is saved to the prefs and to UserService before LoginRequestHelper
 * loads the app user. That load's result ends the loading state and is reported to the statistics.
 */
package com.beltemex.login_module.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltemex.absservice.service.UserService;
import com.beltemex.login.LoginStatistics;
import com.beltemex.login.request.LoginRequestHelper;
import com.beltemex.login_module.LoginHelper;
import com.beltemex.login_module.R;
import com.beltemex.login_module.view.LoginMobileView;
import com.zendevan.library1.LibraryConfig;
import com.zendevan.library1.RequestManager;
import com.zendevan.library1.http.callback.ResponseCallback;
import com.zendevan.library1.http.request.ApiRequest;
import com.zendevan.library1.model.ApiResponse;
import com.zendevan.library1.util.PrefsHelper;

/**
 * Login by phone and SMS code against the user centre: a phone it doesn't know is registered by
 * the same code. The user centre's session then loads the app user.
 */
public class LoginPresenter {

    private static final String EXTRA_SOURCE = "source";

    private final LoginMobileView view;
    /**
     * The user centre's token: it starts empty, is replaced by each non-empty token a check
     * returns, and is sent with every later request.
     */
    private String token = "";
    /**
     * Whether the phone last checked was registered; because it starts true, a login without a
     * sent code uses the login call rather than registration.
     */
    private boolean registered = true;

    public LoginPresenter(LoginMobileView view) {
        this.view = view;
    }

    /**
     * extras must be non-null. Only a non-empty source replaces the stored login source, so extras
     * without one keep the earlier source.
     */
    public void handleExtras(Bundle extras) {
        String source = extras.getString(EXTRA_SOURCE);
        if (!TextUtils.isEmpty(source)) {
            LoginHelper.setLoginSource(source, true);
        }
    }

    public void sendCode(String phone) {
        // An empty phone stops here with a message and sends no request.
        if (TextUtils.isEmpty(phone)) {
            view.showMessage(view.getContext().getString(R.string.login_phone_empty));
            return;
        }
        RequestManager.getInstance().checkPhoneStatus(token, LibraryConfig.APP_KEY, phone)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        ApiResponse answer = (ApiResponse) response;
                        // A response without a token keeps the previous one.
                        if (!TextUtils.isEmpty(answer.token)) {
                            token = answer.token;
                        }
                        // The phone counts as registered only when the data text contains the
                        // exact fragment "status":"1"; null data or any other status takes the
                        // registration path.
                        registered = answer.data != null && answer.data.contains("\"status\":\"1\"");
                        ApiRequest request = registered
                                ? RequestManager.getInstance().sendLoginMsgCode(token, LibraryConfig.APP_KEY, phone, null, false)
                                : RequestManager.getInstance().sendRegMsgCode(token, LibraryConfig.APP_KEY, phone, null, false);
                        request.execute(new ResponseCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                // The view starts its resend countdown only after the code request
                                // has succeeded.
                                view.onCodeSent();
                            }

                            @Override
                            public void onFailure(Object response) {
                                view.showMessage(((ApiResponse) response).message);
                            }

                            @Override
                            public void onError(Exception exception) {
                                view.showMessage(view.getContext().getString(R.string.common_network_request_failed));
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object response) {
                        view.showMessage(((ApiResponse) response).message);
                    }

                    @Override
                    public void onError(Exception exception) {
                        view.showMessage(view.getContext().getString(R.string.common_network_request_failed));
                    }
                });
    }

    public void login(String phone, String code) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            view.showMessage(view.getContext().getString(R.string.login_code_empty));
            return;
        }
        // The loading state shown here is ended on every outcome below: the user load succeeds or
        // fails, the answer fails, or the network errors.
        view.onShowLoading(phone, false, true);
        ApiRequest request = registered
                ? RequestManager.getInstance().loginByMsgCode(token, LibraryConfig.APP_KEY, phone, code)
                : RequestManager.getInstance().registerByMsgCode(token, LibraryConfig.APP_KEY, phone, code);
        request.execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                ApiResponse answer = (ApiResponse) response;
                Context context = view.getContext().getApplicationContext();
                // The session is saved under "Cookie" and the phone under "usercenter_phone"
                // before the app user is requested with this cookie.
                PrefsHelper.putString(context, "Cookie", answer.cookie);
                PrefsHelper.putString(context, "usercenter_phone", phone);
                UserService.getInstance().setCookie(answer.cookie);
                // Login type 1 marks a login the user made; the app user load, not the user
                // centre's answer, decides the reported success or failure.
                LoginRequestHelper.requestLogin(phone, 1, new LoginRequestHelper.LoginRequestCallback() {
                    @Override
                    public void onSuccess() {
                        view.onDismissLoading();
                        LoginStatistics.reportLoginWithSource(LoginHelper.getLoginSource(), "", "", true);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        view.onDismissLoading();
                        view.showMessage(errorMsg);
                        LoginStatistics.reportLoginWithSource(LoginHelper.getLoginSource(), "", "", false);
                    }
                });
            }

            @Override
            public void onFailure(Object response) {
                view.onDismissLoading();
                view.showMessage(((ApiResponse) response).message);
            }

            @Override
            public void onError(Exception exception) {
                view.onDismissLoading();
                view.showMessage(view.getContext().getString(R.string.common_network_request_failed));
            }
        });
    }
}
