package com.beltemex.permission;

/**
 * A permission-request session of the main screen. It holds nothing until a request runs, so
 * release has nothing to let go of yet.
 */
public class SessionHelper {

    public void release() {
    }
}
