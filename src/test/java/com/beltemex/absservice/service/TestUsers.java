package com.beltemex.absservice.service;

import com.beltemex.absservice.user.User;

/** Signs a user of the server stand-in in, as a login would leave them. */
public final class TestUsers {

    private TestUsers() {
    }

    public static User signIn(String id) {
        return signIn(id, null);
    }

    public static User signIn(String id, String token) {
        User user = new User();
        user.uid = id;
        user.passid = id;
        user.token = token;
        UserService.getInstance().setUser(user);
        return user;
    }
}
