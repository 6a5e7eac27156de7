/*
 * Gson-mapped single top notice entry in which every field, counts, add time and day and night
 * colors included, is a string, so numeric or color use needs parsing by the caller.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class TopNoticeModel {
    @SerializedName("topic")
    public String topic;
    @SerializedName("count")
    public String count;
    @SerializedName("addCount")
    public String addCount;
    @SerializedName("addTime")
    public String addTime;
    @SerializedName("dayColor")
    public String dayColor;
    @SerializedName("nightColor")
    public String nightColor;
}
