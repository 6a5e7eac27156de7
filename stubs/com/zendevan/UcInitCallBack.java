/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: told how
 * UserCenterSDK.init went.
 */
package com.zendevan;

public interface UcInitCallBack {

    void permissionRefused();

    void initResult(int code, String msg);
}
