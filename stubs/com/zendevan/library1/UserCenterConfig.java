/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: the user centre's
 * session settings.
 */
package com.zendevan.library1;

public class UserCenterConfig {

    /**
     * Whether the SDK's requests trust any certificate.
     */
    public static boolean TRUST_ALL = false;

    /**
     * The logged-in user's user-centre cookie, null when logged out.
     */
    public static String cookie;
}
