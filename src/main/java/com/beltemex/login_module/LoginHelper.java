package com.beltemex.login_module;

/**
 * Where the login page was opened from; reported with the login it leads to.
 */
public class LoginHelper {

    private static String loginSource = "";

    public static void setLoginSource(String source, boolean isFromLoginPage) {
        loginSource = source;
    }

    public static String getLoginSource() {
        return loginSource;
    }
}
