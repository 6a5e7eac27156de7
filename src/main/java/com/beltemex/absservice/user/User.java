package com.beltemex.absservice.user;

/**
 * The logged-in user as the app server returns it from /apiv1/userinfo/index. UserService keeps
 * it in the store while the user is logged in.
 */
public class User {

    public String uid;

    public String passid;

    public String phone;

    public String nickname;

    public String userType;

    public String token;

    public String alipayId;

    public String inviteCode;

    public double exchangeRate;

    /**
     * 1 when this login registered the account.
     */
    public int newRegister;

    /**
     * 1 when the user may not collect rewards.
     */
    public int forbidden;

    /**
     * 1 for users of the xq group, who get their own tab list.
     */
    public int xqUser;

    public boolean isNewRegister() {
        return newRegister == 1;
    }
}
