/*
 * Holds a channel response's payload: the city info and the news channel block, each filled by
 * Gson from its matching JSON key.
 */
package com.teltetec.news.list.bean.channel;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;
import com.teltetec.news.list.bean.local.CityInfoModel;

@NotProguard
public class ChannelDataModel {

    @SerializedName("cityInfo")
    public CityInfoModel cityInfo;

    @SerializedName("newsChannel")
    public ChannelNewsModel newsChannel;
}
