package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import java.util.List;

/**
 * 推荐新闻model
 */
@NotProguard
public class RecommendNewsModel {
    /**
     * itemList
     */
    @SerializedName("itemList")
    public List<NewsListDataModel> recommendNewsList;
    /**
     * isNextPage
     */
    @SerializedName("isNextPage")
    public int isNextPage;

    /**
     * 广告对象
     */
    @SerializedName("adList")
    public AdListItemModel recommendAdModel;

}
