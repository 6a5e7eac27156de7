package com.beltemex.absservice.user;

/**
 * Posted once the app server has loaded the user after a login (isLogin) or a refresh.
 */
public class LoginEvent {

    public final String userName;
    public final String uid;
    /**
     * True for a login the user made, false for a refresh of the user info.
     */
    public final boolean isLogin;

    public LoginEvent(String userName, String uid, boolean isLogin) {
        this.userName = userName;
        this.uid = uid;
        this.isLogin = isLogin;
    }
}
