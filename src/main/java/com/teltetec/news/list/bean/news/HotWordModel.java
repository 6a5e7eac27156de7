/*
 * Gson-mapped hot word with its text, link and flag.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.io.Serializable;

/**
 * 频道顶热词
 */
@NotProguard
public class HotWordModel implements Serializable {

    @SerializedName("hot")
    public int hot;
    @SerializedName("word")
    public String word;
    @SerializedName("url")
    public String url;

    /**
     * Only a hot value of exactly 1 counts; 0 or 2 do not.
     */
    public boolean isHotWord() {
        return 1 == hot;
    }
}
