/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: told when the user skips
 * the login.
 */
package com.zendevan;

public interface SkipLoginCallback {
    void onSkipLogin();
}
