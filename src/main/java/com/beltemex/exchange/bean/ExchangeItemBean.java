/*
 * Holds one withdrawal amount option as the server describes it, plus whether the user has picked
 * it. The strings are plain values with getters and setters, all null until set. The selection
 * lives in a public field with no accessor.
 */
package com.beltemex.exchange.bean;

/**
 * 兑换面额选项
 */
public class ExchangeItemBean {

    /**
     * Read and written directly by whoever draws or handles the option list; nothing in this class
     * changes it.
     */
    public boolean isSelected;

    private String value;
    private String property;
    private String propertyDetail;
    private String hintTitle;
    private String hintDetail;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getPropertyDetail() {
        return propertyDetail;
    }

    public void setPropertyDetail(String propertyDetail) {
        this.propertyDetail = propertyDetail;
    }

    public String getHintTitle() {
        return hintTitle;
    }

    public void setHintTitle(String hintTitle) {
        this.hintTitle = hintTitle;
    }

    public String getHintDetail() {
        return hintDetail;
    }

    public void setHintDetail(String hintDetail) {
        this.hintDetail = hintDetail;
    }
}
