/*
 * Adds identity and session headers to every request. The constructor builds a User-Agent once,
 * from the platform's web user agent template filled with OS release, locale, model and build id,
 * and falls back to OkHttp's own user agent if building fails. intercept then attaches that value,
 * a device id, the cookie and token from UserService when they are non-empty, and a NOT=1 marker
 * when the user is not logged in.
 */
package com.beltemex.absservice.http.pop.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.seltarel.light2345.baseservice.statistics.StatisticsUtil;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.utils.AgainstCheatingUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

/**
 * 描述：网络请求User-Agent的Interceptor
 */
public class UserAgentInterceptor implements Interceptor {
    private static final String UA_ERROR_EVENT = "get_ua_error";//ua获取失败
    private static final String USER_AGENT_HEADER = "User-Agent";
    private static final String COOKIE_HEADER = "cookie";
    private static final String TOKEN_HEADER = "token";
    public static final String HEADER_DEVICE_ID = "middleGroundDeviceId";
    private static final String HEADER_NOT = "NOT";//未登录的标记字段
    /**
     * Computed once per instance, so later locale changes do not alter it.
     */
    private String userAgent;

    public UserAgentInterceptor() {
        try {
            //防止某些机型获取不到web_user_agent异常
            userAgent = buildUserAgent();
        } catch (Exception e) {
            e.printStackTrace();
            StatisticsUtil.reportException(CommonUtil.getApplication(), UA_ERROR_EVENT, e);
            // Reached only if buildUserAgent throws outside its own reflective try, for example
            // from the format call.
            userAgent = Version.userAgent();
        }
    }

    /**
     * @return 创建User-Agent
     */
    private String buildUserAgent() {
        String ua = null;
        try {
            // Reads the hidden framework string resource by reflection; any failure leaves ua null
            // and the fallback below applies.
            Class<?> resClass = Class.forName("com.android.internal.R$string");
            Field webUserAgentField = resClass.getDeclaredField("web_user_agent");
            Integer resId = (Integer) webUserAgentField.get(null);
            ua = CommonUtil.getApplication().getString(resId);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(ua)) {
            ua = Version.userAgent();
        }

        Locale loc = Locale.getDefault();
        StringBuffer buffer = new StringBuffer();
        String version = Build.VERSION.RELEASE;
        // For release 11, locale en_US, model M and build id X the buffer becomes "11; en-us; M
        // Build/X".
        if (version.length() > 0) {
            buffer.append(version);
        } else {
            buffer.append("1.0");
        }
        buffer.append("; ");
        String language = loc.getLanguage();
        if (language != null) {
            buffer.append(language.toLowerCase(loc));
            String country = loc.getCountry();
            if (!TextUtils.isEmpty(country)) {
                buffer.append("-");
                buffer.append(country.toLowerCase(loc));
            }
        } else {
            buffer.append("");
        }
        // The model is appended only when CODENAME is the empty string.
        if ("".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                buffer.append("; ");
                buffer.append(model);
            }
        }
        String id = Build.ID;
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }
        // The template's placeholders receive the device description and "Mobile "; a template
        // without placeholders, such as OkHttp's fallback, comes back unchanged because
        // String.format ignores extra arguments.
        return String.format(ua, buffer, "Mobile ");
    }

    private String getCookie() {
        return UserService.getInstance().getCookie();
    }

    private String getToken() {
        return UserService.getInstance().getToken();
    }

    private boolean isLoggedIn() {
        return UserService.isLogin();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends, so a header of the same name already on the request is kept alongside
        // this one.
        builder.addHeader(USER_AGENT_HEADER, userAgent);
        builder.addHeader(HEADER_DEVICE_ID, AgainstCheatingUtil.getInstance().getDeviceId());

        // Cookie and token are read from UserService on every request, so they follow login state
        // even though the User-Agent does not.
        String cookie = getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            builder.addHeader(COOKIE_HEADER, cookie);
        }

        if (!TextUtils.isEmpty(getToken())) {
            builder.addHeader(TOKEN_HEADER, getToken());
        }
        // The NOT header is sent only for logged-out users; requests from logged-in users omit it
        // entirely.
        if (!isLoggedIn()) {
            builder.addHeader(HEADER_NOT, "1");
        }
        return chain.proceed(builder.build());
    }
}
