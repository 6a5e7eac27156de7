/*
 * Gson maps a server response: the subCode and stat codes alongside a data payload of channel
 * configuration.
 */
package com.teltetec.news.list.channel.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class ConfigBean {
    @SerializedName("subCode")
    public int subCode;
    @SerializedName("stat")
    public int stat;
    @SerializedName("data")
    public ConfigListBean data;
}
