/*
 * Holds one report option for a feed item, as Gson maps it from the "reportTips" array: label,
 * icon, night-mode colour and a list of content strings, marked Serializable.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 列表项举报条目模型
 */
@NotProguard
public class NewsListDataReportTipsModel implements Serializable {

    @SerializedName("item")
    public String item;

    @SerializedName("icon")
    public String icon;

    @SerializedName("nightColor")
    public String nightColor;

    @SerializedName("content")
    public List<String> content;

}
