package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 广告对象
 */
@NotProguard
public class AdListModel {
    /**
     * spreadId
     */
    @SerializedName("spreadId")
    public AdListItemModel spreadId;
    /**
     * topbannerId
     */
    @SerializedName("topbannerId")
    public AdListItemModel topbannerId;
}
