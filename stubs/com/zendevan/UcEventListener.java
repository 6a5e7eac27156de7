/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: told of each login
 * attempt's source and outcome.
 */
package com.zendevan;

public interface UcEventListener {

    void onEvent(String source, String extra, String status, int wxResultCode, int sdkVersionCode);
}
