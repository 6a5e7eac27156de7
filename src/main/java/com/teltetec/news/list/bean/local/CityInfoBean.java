/*
 * Response envelope for the current-city lookup; the JSON data key is stored in cityInfoModel next
 * to a code and a message.
 */
package com.teltetec.news.list.bean.local;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 获取当前城市对应数据模型bean
 */
@NotProguard
public class CityInfoBean {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public CityInfoModel cityInfoModel;

}
