/*
 * Serializable holder for the signed-in user: session token, identifiers, withdrawal account
 * details, exchange rate and account state codes. userState and forbiddenState hold the int codes
 * declared here, and isNewRegister reads userState.
 */
package com.seltarel.light2345.baseservice.bean;

import com.zensanor.commonlib.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class User implements Serializable {

    public static final String USER_TYPE_UNKNOWN = "0";// 未知
    public static final String USER_TYPE_NORMAL = "1";// 普通用户
    public static final String USER_TYPE_XQ = "2";

    public static final int IS_NEW_USER = 1;// 新用户
    public static final int IS_OLD_USER = 2;// 老用户
    /**
     * The forbidden codes reuse the values 1 and 2 of the new/old user codes, so a number means
     * something only together with the field that holds it.
     */
    public static final int IS_FORBIDDEN = 1;//被禁止
    public static final int NOT_FORBIDDEN = 2;//未被禁止

    public String token;
    public String salt;
    public String phone;
    public String uid;
    public String inviteCode;
    public String alipayId;
    public String wechatWithdrawName;
    public String wechatWithdrawPic;
    public String wechatWithdrawId;
    public double exchangeRate;
    public String newPocketCoin;
    /**
     * A fresh User has isGuide "1" until something assigns the field.
     */
    public String isGuide = "1";
    public int userState;
    public int forbiddenState;
    public String forbiddenText;
    public int forbiddenType;

    /**
     * True only when userState is exactly 1. A value of 2, the unset default 0 or any other number
     * gives false.
     */
    public boolean isNewRegister(){
        return userState == IS_NEW_USER;
    }
}
