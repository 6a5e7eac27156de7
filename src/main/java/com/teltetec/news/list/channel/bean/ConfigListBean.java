/*
 * Gson target for the configuration payload: news source configs, blocked package names, task
 * retry settings and share settings. The retry fields start at -1 and keep that value when the
 * JSON omits their keys, because Gson runs the default constructor and leaves absent fields as
 * they are.
 */
package com.teltetec.news.list.channel.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;
import com.teltetec.news.detailpage.detailbottom.bean.ShareConfigEntity;
import com.teltetec.news.detailpage.detailbottom.bean.ShareGuideConfigEntity;

import java.util.List;

@NotProguard
public class ConfigListBean {
    //新闻源配置js
    @SerializedName("newsSourceConfig")
    public List<NewsSourceConfig> newsSourceConfig;
    //屏蔽的app包名
    @SerializedName("blockPackage")
    public List<String> blockPackage;
    //任务重试状态，默认-1
    @SerializedName("taskRetryStatus")
    public int taskRetryStatus = -1;
    //任务重试时长，默认-1
    @SerializedName("taskRetryDuration")
    public int taskRetryDuration = -1;
    //分享内容信息
    @SerializedName("shareConfig")
    public ShareConfigEntity shareConfig;

    /**
     * Filled from the JSON key shareGuide, which differs from the field name.
     */
    @SerializedName("shareGuide")
    public ShareGuideConfigEntity shareGuideConfig;
}
