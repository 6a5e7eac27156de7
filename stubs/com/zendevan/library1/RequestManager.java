/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the user centre's requests
 * (phone status, captcha, SMS codes, login and registration by code, password login). They go to
 * the API host setting (ApiHost), where the server stand-in answers. A flow's token from the last
 * answer is sent with the next request.
 */
package com.zendevan.library1;

import android.widget.ImageView;

import com.seltarel.light2345.baseservice.config.ApiHost;
import com.zendevan.library1.http.request.ApiRequest;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private final OkHttpClient client = new OkHttpClient();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /** Whether the phone has an account: data {"status": "1"} if so, "0" if not. */
    public ApiRequest checkPhoneStatus(String token, String appKey, String phone) {
        return post("/uc/phone/status", token, appKey, "phone", phone);
    }

    /** Code 200 when an image captcha must come before the SMS, 201 when the SMS may be sent. */
    public ApiRequest checkNeedCaptcha(String token, String appKey, String phone) {
        return post("/uc/captcha/check", token, appKey, "phone", phone);
    }

    public ApiRequest sendLoginMsgCode(String token, String appKey, String phone, String captcha, boolean needCaptcha) {
        return sendMsgCode("login", token, appKey, phone, captcha, needCaptcha);
    }

    public ApiRequest sendRegMsgCode(String token, String appKey, String phone, String captcha, boolean needCaptcha) {
        return sendMsgCode("reg", token, appKey, phone, captcha, needCaptcha);
    }

    public ApiRequest sendCommonRegMsgCode(String token, String appKey, String phone, String captcha, boolean needCaptcha) {
        return sendMsgCode("commonReg", token, appKey, phone, captcha, needCaptcha);
    }

    private ApiRequest sendMsgCode(String type, String token, String appKey, String phone, String captcha,
                                   boolean needCaptcha) {
        return post("/uc/sms/send", token, appKey, "type", type, "phone", phone,
                "captcha", needCaptcha ? captcha : null);
    }

    public ApiRequest loginByMsgCode(String token, String appKey, String phone, String code) {
        return post("/uc/login/sms", token, appKey, "phone", phone, "code", code);
    }

    public ApiRequest registerByMsgCode(String token, String appKey, String phone, String code) {
        return post("/uc/register/sms", token, appKey, "phone", phone, "code", code);
    }

    /** Checks an SMS code of a registration without using it up (the password is set next). */
    public ApiRequest verifyMsgCode(String areaCode, String phone, String code) {
        return post("/uc/sms/verify", null, LibraryConfig.APP_KEY, "areaCode", areaCode, "phone", phone, "code", code);
    }

    /** Registers the phone with a password, using the SMS code checked before. */
    public ApiRequest registerByPassword(String phone, String code, String password) {
        return post("/uc/register/password", null, LibraryConfig.APP_KEY, "phone", phone, "code", code,
                "password", password);
    }

    public ApiRequest login(String token, String account, String password, String captcha, boolean needCaptcha) {
        return post("/uc/login/password", token, LibraryConfig.APP_KEY, "account", account,
                "password", password, "captcha", needCaptcha ? captcha : null);
    }

    /** The captcha image of the flow's token, shown in imageView (placeholder until it loads). */
    public ApiRequest loadCaptchaImage(String token, ImageView imageView, int placeholderRes) {
        imageView.setImageResource(placeholderRes);
        Request.Builder builder = new Request.Builder()
                .url(ApiHost.Holder.getHost() + "/uc/captcha/image?token=" + (token == null ? "" : token));
        return new ApiRequest(client, builder, imageView);
    }

    public void cancelRequest(String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private ApiRequest post(String path, String token, String appKey, String... fields) {
        FormBody.Builder form = new FormBody.Builder()
                .add("token", token == null ? "" : token)
                .add("appKey", appKey == null ? "" : appKey);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                form.add(fields[i], fields[i + 1]);
            }
        }
        Request.Builder builder = new Request.Builder().url(ApiHost.Holder.getHost() + path).post(form.build());
        return new ApiRequest(client, builder, null);
    }
}
