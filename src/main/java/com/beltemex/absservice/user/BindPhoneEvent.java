package com.beltemex.absservice.user;

/**
 * Posted once the app server has bound the user's new phone.
 */
public class BindPhoneEvent {

    public String phone;
}
