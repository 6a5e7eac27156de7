/*
 * Gson-mapped ad slot settings: a display time, a main ad position id and a list of child position
 * ids.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

@NotProguard
public class NewsAdsModel {

    /**
     * diaplayTime : 2
     * mainPosition : 100000
     * childrenPosition : [100100, 100101]
     */

    @SerializedName("diaplayTime")
    public int diaplayTime;
    @SerializedName("mainPosition")
    public String mainAdId;
    @SerializedName("childrenPosition")
    public List<String> childrenAdIds;
}
