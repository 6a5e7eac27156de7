/*
 * Stand-in for the maker's union-login SDK (login authorised by another of the maker's apps), which
 * no registry serves: told how an authorisation ended.
 */
package com.union.callback;

import com.zendevan.library1.model.LoginResult;

public interface UnionListener {

    void onAuthFailed();

    void onAuthSuccess(String accessToken, LoginResult result);
}
