/*
 * Gson-mapped response envelope for the read-guide push, with status fields stat, subCode and
 * subMsg and the payload in data.
 */
package com.teltetec.news.detailpage.guide.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class ReadGuidePushBean {
    @SerializedName("stat")
    public int stat;
    @SerializedName("subCode")
    public int subCode;
    @SerializedName("subMsg")
    public String subMsg;
    @SerializedName("data")
    public ReadGuidePushDataModel readGuideDataModel;
}
