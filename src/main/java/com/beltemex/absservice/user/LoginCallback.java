package com.beltemex.absservice.user;

/**
 * Told once when a login started with a callback has finished.
 */
public interface LoginCallback {

    void onFinish(boolean isLogin);
}
