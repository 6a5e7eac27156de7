/*
 * Gson-mapped payload of one read-guide push item, holding display text, image addresses, article
 * id and link, tracking data boxes, and timing limits for showing and hiding the guide box. The
 * int constants are the documented values for type, detailCtl and isDeeplink.
 */
package com.teltetec.news.detailpage.guide.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class ReadGuidePushDataModel {
    /**
     * 1、系统推荐 2、广告
     */
    public static final int TYPE_NEWS = 1;
    /**
     * A missing type key leaves type at 0, which matches neither TYPE_NEWS nor TYPE_AD.
     */
    public static final int TYPE_AD = 2;
    /**
     * Values for detailCtl; if the JSON omits the key, the field keeps Java's default 0, which
     * equals NO_DETAILCTL.
     */
    public static final int IS_DETAILCTL = 1;
    public static final int NO_DETAILCTL = 0;
    /**
     * Values for isDeeplink; an absent key likewise leaves 0, which equals AD_NO_DEEPLINK.
     */
    public static final int AD_IS_DEEPLINK = 1;
    public static final int AD_NO_DEEPLINK = 0;
    /**
     * 标题
     */
    @SerializedName("title")
    public String title;
    /**
     * icon地址
     */
    @SerializedName("icon")
    public String icon;
    /**
     * 广告标题
     */
    @SerializedName("rcmdTitle")
    public String rcmdTitle;
    /**
     * 广告图地址
     */
    @SerializedName("advImg")
    public String advImg;
    /**
     * 文章id
     */
    @SerializedName("newsId")
    public String newsId;
    /**
     * 文章链接
     */
    @SerializedName("url")
    public String url;
    /**
     * SDK广告databox
     */
    @SerializedName("sdkDataBox")
    public String sdkDataBox;
    /**
     * 广告databox
     */
    @SerializedName("dataBox")
    public String dataBox;
    /**
     * 1、系统推荐 2、广告
     */
    @SerializedName("type")
    public int type;
    /**
     * 阅读引导框显示秒数
     */
    @SerializedName("showSeconds")
    public int showSeconds;
    /**
     * 该文章隐藏天数
     */
    @SerializedName("hiddenDays")
    public int hiddenDays;
    /**
     * 阅读引导框连续关闭次数
     */
    @SerializedName("closeTimes")
    public int closeTimes;
    /**
     * 详情页控制，见 IS_DETAILCTL / NO_DETAILCTL
     */
    @SerializedName("detailCtl")
    public int detailCtl;
    /**
     * 广告是否为deeplink，见 AD_IS_DEEPLINK / AD_NO_DEEPLINK
     */
    @SerializedName("isDeeplink")
    public int isDeeplink;
    /**
     * 信息流类型
     */
    @SerializedName("informationType")
    public int infoType;

    /**
     * 上报标记
     */
    @SerializedName("reportTag")
    public String reportTag;
}
