/*
 * Gson-mapped payload for one search word, holding a group id string and news items read from the
 * "itemList" key into the shared news item model.
 */
package com.teltetec.news.list.bean.searchword;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import java.util.List;

/**
 * @功能描述：今日热搜词下面的list集合
 */
@NotProguard
public class SearchWordNewsListModel {
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("itemList")
    public List<NewsListDataModel> newsListDataModels;
}
