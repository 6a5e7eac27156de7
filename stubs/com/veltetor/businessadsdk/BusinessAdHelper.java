/*
 * Stand-in for the business ad SDK (com.veltetor.businessadsdk), which no registry serves: it only
 * keeps the user id the app hands it.
 */
package com.veltetor.businessadsdk;

public class BusinessAdHelper {

    private static String userId = "";

    public static void setUserId(String uid) {
        userId = uid == null ? "" : uid;
    }

    public static void onLogout() {
        userId = "";
    }
}
