package com.beltemex.absservice.user;

/**
 * Posted once the user is logged out; isForce when the app logged the user out itself.
 */
public class LogoutEvent {

    public final boolean isForce;

    public LogoutEvent(boolean isForce) {
        this.isForce = isForce;
    }
}
