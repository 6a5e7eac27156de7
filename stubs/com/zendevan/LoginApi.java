/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the requests of the
 * common login screen. sendVerifyCode asks whether the phone has an account (login or registration
 * mode) and whether an image captcha must come first; without one the screen sends the SMS code at
 * once (onSubmit). login logs in, or registers, with the phone and the SMS code.
 */
package com.zendevan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zendevan.library1.LibraryConfig;
import com.zendevan.library1.RequestManager;
import com.zendevan.library1.http.callback.ResponseCallback;
import com.zendevan.library1.http.request.ApiRequest;
import com.zendevan.library1.model.ApiResponse;
import com.zendevan.library1.util.MessageUtils;
import com.zendevan.library1.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {

    /** What the common login screen is told while a code is requested. */
    public interface Callback {
        /** true when the phone has an account (login), false when it would be registered. */
        void onModeChanged(boolean isLogin);

        /** An image captcha must be entered before the SMS code is sent; token names the flow. */
        void onVerifyRequired(boolean required, String token);

        /** The SMS code may be sent now. */
        void onSubmit(String code, String account, boolean isLoginType);
    }

    public static void sendVerifyCode(Context context, final String account, String token, final Callback callback) {
        RequestManager.getInstance().checkPhoneStatus(token, LibraryConfig.APP_KEY, account)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        ApiResponse answer = (ApiResponse) response;
                        String status = "";
                        try {
                            status = new JSONObject(answer.data).optString("status");
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        final boolean isLogin = TextUtils.equals(status, "1");
                        callback.onModeChanged(isLogin);
                        checkCaptcha(answer.token, account, isLogin, callback);
                    }

                    @Override
                    public void onFailure(Object response) {
                        MessageUtils.showToast(((ApiResponse) response).message);
                    }
                });
    }

    private static void checkCaptcha(String token, final String account, final boolean isLogin, final Callback callback) {
        RequestManager.getInstance().checkNeedCaptcha(token, LibraryConfig.APP_KEY, account)
                .execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // 200: an image captcha comes first
                        callback.onVerifyRequired(true, ((ApiResponse) response).token);
                    }

                    @Override
                    public void onFailure(Object response) {
                        ApiResponse answer = (ApiResponse) response;
                        // 201: the SMS code may be sent directly
                        if (answer.code == 201) {
                            callback.onSubmit(null, account, isLogin);
                        } else {
                            MessageUtils.showToast(answer.message);
                        }
                    }
                });
    }

    public static void login(final Activity activity, String token, String loginType, final String account, String code) {
        ApiRequest request = TextUtils.equals("reg", loginType)
                ? RequestManager.getInstance().registerByMsgCode(token, LibraryConfig.APP_KEY, account, code)
                : RequestManager.getInstance().loginByMsgCode(token, LibraryConfig.APP_KEY, account, code);
        request.execute(new LoadingCallback(activity, "正在登录..") {
            @Override
            public void onResponseSuccess(ApiResponse response) {
                PrefsHelper.putString(activity.getApplication(), "Cookie", response.cookie);
                PrefsHelper.putString(activity.getApplication(), "usercenter_phone", account);
                LoginResultHelper.finishWithResult(activity, 1, "登录成功");
            }

            @Override
            public void onResponseFailure(ApiResponse response) {
                MessageUtils.showToast(response.message);
            }
        });
    }
}
