/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the logged-in user's cookie and invite code.
 */
package com.galdetix.gamezonesdk.bean;

public class LoginInfo {
    private String cookie;
    private String inviteCode;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
