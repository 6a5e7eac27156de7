package com.veltetor.slsearch.bean;

import android.text.TextUtils;

/**
 * One entry of the address bar: typed or picked text, a url, a search or a history record. type 3
 * is a search record.
 */
public class UrlInput {
    public String date;
    public String title;
    public String url;
    public int type;
    public String tag;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * The text to search for or open: the url when there is one, else the title.
     */
    public String getSearchText(String url, String title) {
        return TextUtils.isEmpty(url) ? title : url;
    }
}
