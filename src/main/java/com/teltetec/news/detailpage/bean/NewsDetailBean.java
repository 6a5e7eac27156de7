package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 详情页的model
 */
@NotProguard
public class NewsDetailBean {

    /**
     * dataModel
     */
    @SerializedName("data")
    public NewsDetailDataModel data;
}
