package com.seltarel.light2345.baseservice.statistics;

/**
 * Extra values a popup carries into its statistics events: the login state and the sign-in days.
 */
public class StatEventBuilder {

    public String loginState;
    public String signDays;

    public StatEventBuilder setLoginState(String loginState) {
        this.loginState = loginState;
        return this;
    }

    public StatEventBuilder setSignDays(String signDays) {
        this.signDays = signDays;
        return this;
    }
}
