/*
 * Holds exchange-page data: the account string, the rate and coin-count texts, a delayDate string
 * and a list of CashSelector entries, each entry a plain holder of string fields. Every value is a
 * string or a list, stored and returned as given with no parsing, copying or defaults, so an unset
 * field reads as null.
 */
package com.beltemex.bean;

import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

@NotProguard
public class ExchangeContent {

    /** 用户支付宝账号 */
    private String alipayAccount;
    /** 支付宝兑换选择项 */
    private List<CashSelector> cashSelector;
    private String delayDate;
    /** 兑换比率 */
    private String exchangeRate;
    /** 提取金币数量说明 */
    private String extractedCoinNum;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this object and by
     * anyone else holding the same list.
     */
    public List<CashSelector> getCashSelector() {
        return cashSelector;
    }

    public String getDelayDate() {
        return delayDate;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getExtractedCoinNum() {
        return extractedCoinNum;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    /**
     * Keeps the caller's list reference rather than a copy; passing null leaves the selector list
     * null.
     */
    public void setCashSelector(List<CashSelector> cashSelector) {
        this.cashSelector = cashSelector;
    }

    public void setDelayDate(String delayDate) {
        this.delayDate = delayDate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExtractedCoinNum(String extractedCoinNum) {
        this.extractedCoinNum = extractedCoinNum;
    }

    /**
     * Static nested type, so entries can be created without an ExchangeContent instance; its six
     * fields are strings with no defaults and no checks.
     */
    @NotProguard
    public static class CashSelector {
        /** 提现面额 */
        private String cashItem;
        private String sid;
        private String tipsDetail;
        private String tipsTitle;
        private String type;
        private String typeMsg;

        public String getCashItem() {
            return cashItem;
        }

        public String getSid() {
            return sid;
        }

        public String getTipsDetail() {
            return tipsDetail;
        }

        public String getTipsTitle() {
            return tipsTitle;
        }

        public String getType() {
            return type;
        }

        public String getTypeMsg() {
            return typeMsg;
        }

        public void setCashItem(String cashItem) {
            this.cashItem = cashItem;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setTipsDetail(String tipsDetail) {
            this.tipsDetail = tipsDetail;
        }

        public void setTipsTitle(String tipsTitle) {
            this.tipsTitle = tipsTitle;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeMsg(String typeMsg) {
            this.typeMsg = typeMsg;
        }
    }
}
