/*
 * Holds two click urls, one for common users and one for Xq users, read through getters only.
 */
package com.beltemex.main.bean;

public class CircleClickUrlEntity {
    private String commonUserClickUrl;
    private String xqUserClickUrl;

    public String getCommonUserClickUrl() {
        return commonUserClickUrl;
    }

    public String getXqUserClickUrl() {
        return xqUserClickUrl;
    }
}
