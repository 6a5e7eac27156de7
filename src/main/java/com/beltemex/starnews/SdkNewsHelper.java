package com.beltemex.starnews;

import com.teltetec.api.StarNewsSdk;

/**
 * 宿主与新闻SDK之间的桥接
 */
public class SdkNewsHelper {

    /**
     * 登入: 把用户信息交给新闻SDK的账户状态
     */
    public static void loginUser(String openID, String uid) {
        StarNewsSdk.login(uid, openID);
    }

    /**
     * 登出: 清空新闻SDK的账户状态
     */
    public static void onLogout() {
        StarNewsSdk.logout();
    }
}
