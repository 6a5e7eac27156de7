/*
 * Stand-in for the maker's game-zone SDK (com.galdetix.gamezonesdk), which no registry serves:
 * the host's login as the SDK asks for it.
 */
package com.galdetix.gamezonesdk.game;

import android.content.Context;

import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;

public interface LoginCallback {

    boolean isLogin();

    PublicUserInfo getPublicUserInfo();

    void gotoLogin(Context context);

    LoginInfo getLoginInfo();
}
