package com.teltetec.detail.bean;

/**
 * Posted to open the detail page of a link.
 */
public class NewsDetailBean {

    private final String url;

    public NewsDetailBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
