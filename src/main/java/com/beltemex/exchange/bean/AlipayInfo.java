/*
 * Mutable holder for the Alipay name and account typed on the binding page. clear resets both to
 * null, and isNotFull reports when either one is null or empty.
 */
package com.beltemex.exchange.bean;

import android.text.TextUtils;

/**
 * 绑定页输入的支付宝姓名和账号
 */
public class AlipayInfo {

    private String alipayName;
    private String alipayId;

    public String getAlipayName() {
        return alipayName;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    /**
     * After clear, isNotFull returns true.
     */
    public void clear() {
        alipayName = null;
        alipayId = null;
    }

    /**
     * 姓名或账号为空
     */
    public boolean isNotFull() {
        return TextUtils.isEmpty(alipayName) || TextUtils.isEmpty(alipayId);
    }
}
