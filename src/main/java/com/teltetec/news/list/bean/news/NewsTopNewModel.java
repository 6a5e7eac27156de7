/*
 * Gson-mapped response that carries only a news item list under the "data" key.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

@NotProguard
public class NewsTopNewModel {
    @SerializedName("data")
    public List<NewsListDataModel> newsListDataModels;
}
