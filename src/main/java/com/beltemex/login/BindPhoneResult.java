package com.beltemex.login;

/**
 * The app server's answer to a phone binding.
 */
public class BindPhoneResult {

    public String phone;
}
