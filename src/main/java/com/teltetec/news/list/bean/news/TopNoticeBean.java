/*
 * Gson-mapped container for a list of top notice entries, plus a "more" title and a notice date,
 * both kept as raw strings.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

@NotProguard
public class TopNoticeBean {
    @SerializedName("topNotice")
    public List<TopNoticeModel> topNotice;
    @SerializedName("moreTitle")
    public String moreTitle;
    @SerializedName("topNoticeDate")
    public String topNoticeDate;
}
