package com.veltetor.slsearch.bean;

import java.util.List;

/**
 * One hot word, as the server sends it and as the HOT_WORDS_ENTITY table keeps it. type 0 words go
 * to the home search bar (unless search is 1), type 1 to the search page; display is 1 once the
 * word has been shown.
 */
public class HotWordsEntity {
    public Long _id;
    public String title;
    public String jumpUrl;
    public int icon;
    public int isStatistics;
    public int jumpType;
    public String jumpChannel;
    public String jumpToast;
    public String jumpBackupUrl;
    public String jumpTitle;
    public int loginStatus;
    public int display;
    public int search;
    public int type;
    public String color;
    public String preIconUrl;
    public List<String> iconUrls;

    public int getDisplay() {
        return display;
    }

    /** Where a tap leads: jumpType 1 opens jumpUrl, 2 searches the title; null for other types. */
    public JumpBean getJumpBean() {
        if (jumpType != JumpBean.TYPE_WEB && jumpType != JumpBean.TYPE_WORD) {
            return null;
        }
        return new JumpBean(jumpType, jumpUrl, title);
    }
}
