/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: told of the outcome
 * of a login on the SDK's screens (the result and access token of an authorised login, or nulls).
 */
package com.zendevan;

import com.zendevan.library1.model.LoginResult;

public interface PhoneValidator {

    void onLogin(boolean success, LoginResult result, String accessToken);
}
