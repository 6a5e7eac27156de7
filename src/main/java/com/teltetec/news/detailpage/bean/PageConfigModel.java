package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.io.Serializable;

/**
 * 详情页本身，后台所配置的属性
 */
@NotProguard
public class PageConfigModel implements Serializable{

    /**
     * 是否展示广告
     */
    @SerializedName("isAdSwitch")
    public int isAdSwitch;

    /**
     * isMiddleAdSwitch
     */
    @SerializedName("isMiddleAdSwitch")
    public int isMiddleAdSwitch;

    /**
     * spreadNum
     */
    @SerializedName("spreadNum")
    public float spreadNum;
    /**
     * isShowSpreadBtn
     */
    @SerializedName("isShowSpreadBtn")
    public int isShowSpreadBtn;

}
