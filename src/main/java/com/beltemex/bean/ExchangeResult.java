/*
 * Carries an exchange outcome as two public strings, cashValue and delayTime, with no defaults.
 */
package com.beltemex.bean;

import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class ExchangeResult {

    public String cashValue;
    public String delayTime;

}
