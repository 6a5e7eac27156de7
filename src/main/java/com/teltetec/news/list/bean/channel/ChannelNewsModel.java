/*
 * Maps the news channel block to a version string and the list of channel entries, both filled by
 * Gson.
 */
package com.teltetec.news.list.bean.channel;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

@NotProguard
public class ChannelNewsModel {

    @SerializedName("version")
    public String version;
    @SerializedName("data")
    public List<ChannelNewsDataModel> data;
}
