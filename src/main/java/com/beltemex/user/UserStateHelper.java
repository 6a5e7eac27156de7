package com.beltemex.user;

import com.beltemex.absservice.service.UserService;

/**
 * The state of the logged-in user that the app keeps beside the account: whether the account was
 * registered by this login.
 */
public class UserStateHelper {

    private static boolean newRegister;

    public static void setNewRegister(boolean value) {
        newRegister = value;
    }

    /**
     * Takes the state afresh from the account: without a logged-in user there is no new
     * registration.
     */
    public static void refresh() {
        if (!UserService.isLogin()) {
            newRegister = false;
        }
    }
}
