package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import java.util.List;

/**
 * 详情页model的data参数，用于存放详情页新闻的参数
 */
@NotProguard
public class NewsDetailDataModel {

    /**
     * 扩展参数
     */
    @SerializedName("callbackPara")
    public String callbackPara;
    /**
     * 详细内容
     */
    @SerializedName("videoInfo")
    public NewsListDataModel videoInFor;

    /**
     * groupId
     */

    @SerializedName("groupId")
    public String groupId;

    /**
     * 广告列表对象
     */
    @SerializedName("adList")
    public AdListModel adListModel;

    /**
     * 相关推荐新闻,列表
     */
    @SerializedName("suggestNewsList")
    public RecommendNewsModel recommendNewsModel;

    /**
     * 相关推荐 - 标签信息
     */
    @SerializedName("suggestTagList")
    public List<String> suggestTagList;

}
