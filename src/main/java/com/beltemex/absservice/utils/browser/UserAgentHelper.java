/*
 * Builds the app's user-agent string from the first usable source: the WebView default agent, then
 * the system http.agent property with " Mobile" appended, then a Mozilla-style string put together
 * from Build and locale fields. buildUserAgent appends the package name, version name and version
 * code to that base. It then escapes every character outside printable ASCII. The helpers are
 * private, and buildUserAgent is their only caller.
 */
package com.beltemex.absservice.utils.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.util.Locale;

/**
 * Build user agent
 */
public class UserAgentHelper {

    /**
     * 从WebView获取UA字符串
     */
    @SuppressLint("ObsoleteSdkInt")
    private static String getWebViewUserAgent(Context context) {
        // Below API 17, or when the lookup throws, this returns null so buildUserAgent moves on to
        // the next source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 生成UA字符串
     *
     * @param context
     * @param pkgName 包名
     * @param verName 版本名
     * @param verCode 版本号
     */
    public static String buildUserAgent(Context context,
                                        String pkgName,
                                        String verName,
                                        int verCode) {
        String orgAgent = getWebViewUserAgent(context);
        if (TextUtils.isEmpty(orgAgent)) {
            orgAgent = getSystemHttpAgent();
            if (TextUtils.isEmpty(orgAgent)) {
                orgAgent = buildDefaultUserAgent();
            }
        }
        StringBuilder sb = new StringBuilder();
        // A null pkgName yields an empty string even when an agent was found. A null verName is
        // formatted as the text null.
        if (!TextUtils.isEmpty(orgAgent)) {
            if (pkgName != null) {
                sb.append(orgAgent);
                // Locale.US keeps the version code in ASCII digits whatever the default locale is.
                sb.append(String.format(Locale.US, " package/%s versionName/%s versionCode/%d", pkgName, verName, verCode));
            }
        }
        return escapeNonAscii(sb.toString());
    }

    /**
     * 动态生成UA字符串
     */
    private static String buildDefaultUserAgent() {
        StringBuilder buffer = new StringBuilder();

        // Version
        final String version = Build.VERSION.RELEASE;
        // An empty release string falls back to 1.0.
        if (!TextUtils.isEmpty(version) && version.length() > 0) {
            buffer.append(version);
        } else {
            // default to "1.0"
            buffer.append("1.0");
        }
        buffer.append("; ");

        // Language
        final Locale loc = Locale.getDefault();
        if (loc != null) {
            final String language = loc.getLanguage();
            if (language != null) {
                buffer.append(language.toLowerCase(loc));
                final String country = loc.getCountry();
                if (!TextUtils.isEmpty(country)) {
                    buffer.append("-");
                    buffer.append(country.toLowerCase(loc));
                }
            }
        } else {
            // default to "en"
            buffer.append("en");
        }

        // Model
        if ("REL".equals(Build.VERSION.CODENAME)) {
            final String model = Build.MODEL;
            if (model.length() > 0) {
                buffer.append("; ");
                buffer.append(model);
            }
        }

        // id
        final String id = Build.ID;
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }
        // buffer fills the Android slot and the second %s puts "Mobile " before Safari. For
        // example, release 13, locale en_US, model X and id Y give "(Linux; U; Android 13; en-us;
        // X Build/Y)".
        return String.format(Locale.getDefault(), "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) "
                + "Version/5.0 %sSafari/533.1", buffer, "Mobile ");
    }

    private static String escapeNonAscii(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        int strLenth = str.length();
        for (int i = 0; i < strLenth; i++) {
            char ch = str.charAt(i);
            //ASCII中非字符的控制码包含：0-31以及127,剔除ASCII中的控制码
            if (ch > 31 && 127 > ch) {
                sb.append(ch);
            } else {
                sb.append(String.format(Locale.getDefault(), "\\u%04x", (int) ch));
            }
        }
        return sb.toString();
    }

    /**
     * 获取系统用户代理，拼接Mobile
     */
    private static String getSystemHttpAgent() {
        String agent = null;
        try {
            agent = System.getProperty("http.agent");
            // Only a non-empty property gets " Mobile" appended; null or empty is returned
            // unchanged.
            if (!TextUtils.isEmpty(agent))
                agent += " Mobile";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return agent;
    }
}
