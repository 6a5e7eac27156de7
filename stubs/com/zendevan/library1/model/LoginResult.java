/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the account an
 * authorised (union) login returned.
 */
package com.zendevan.library1.model;

public class LoginResult {

    private final String token;
    private final long userId;

    public LoginResult(String token, long userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }
}
