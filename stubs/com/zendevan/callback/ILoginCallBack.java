/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the host's handle
 * on a login started with UserCenterSDK.toLoginActivity.
 */
package com.zendevan.callback;

import com.zendevan.library1.model.User;

public interface ILoginCallBack {

    void onLoginSuccess(String cookie, User user, int loginType, int isFirstVisitAfterReinstall);

    void onTouristToLoginFail(int code, String msg);

    void onProtocolClick(String schemeHost);

    void onPrivacyClick(String schemeHost);

    void onOperatorProtocolClick(String protocolUrl, String routePath);

    void toFinishHostActivity();
}
