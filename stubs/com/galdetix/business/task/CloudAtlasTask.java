/*
 * Stand-in for the cloud-atlas task and event-log SDK (com.galdetix.business), which no registry
 * serves: it keeps the user id its log events would carry.
 */
package com.galdetix.business.task;

public class CloudAtlasTask {

    private static String userId = "";

    public static void login(String uid) {
        userId = uid == null ? "" : uid;
    }

    public static void logout() {
        userId = "";
    }
}
