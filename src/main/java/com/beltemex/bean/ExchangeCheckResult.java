/*
 * Carries the exchange-eligibility answer in four public string fields, read and written directly
 * with no accessors or defaults.
 */
package com.beltemex.bean;

import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class ExchangeCheckResult {
    /** 1:可兑换 0:不可兑换，跳转url*/
    public String enable;
    /** 不能兑现提示内容 */
    public String hint;
    /** 按钮文案 */
    public String buttonText;
    /** 配置要跳转url */
    public String linkUrl;
}
