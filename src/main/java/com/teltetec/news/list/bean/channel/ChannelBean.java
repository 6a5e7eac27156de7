/*
 * Gson-mapped response for channel requests, holding a status, a sub-code and a data payload with
 * city info and the news channel list.
 */
package com.teltetec.news.list.bean.channel;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class ChannelBean {


    /**
     * stat : 1
     * data : {}
     */

    @SerializedName("stat")
    public int stat;
    @SerializedName("subCode")
    public int subCode;
    @SerializedName("data")
    public ChannelDataModel data;
}
