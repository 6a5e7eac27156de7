/*
 * Gson maps one newsSourceConfig entry, pairing a newsSource string with its sourceJs string.
 */
package com.teltetec.news.list.channel.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class NewsSourceConfig {
    @SerializedName("sourceJs")
    public String sourceJs;
    @SerializedName("newsSource")
    public String newsSource;
}
