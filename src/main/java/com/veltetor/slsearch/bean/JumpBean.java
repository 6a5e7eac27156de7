package com.veltetor.slsearch.bean;

/**
 * Where a hot word or recommendation leads: type 1 opens url in the browser, type 2 searches title.
 */
public class JumpBean {
    public static final int TYPE_WEB = 1;
    public static final int TYPE_WORD = 2;

    public int type;
    public String url;
    public String title;

    public JumpBean(int type, String url, String title) {
        this.type = type;
        this.url = url;
        this.title = title;
    }

    public boolean toBrowserWeb() {
        return type == TYPE_WEB;
    }

    public boolean toSearchWord() {
        return type == TYPE_WORD;
    }
}
