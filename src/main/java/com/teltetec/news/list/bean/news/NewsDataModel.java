/*
 * Gson-mapped payload of the news response, holding a group id, the regular list under "newsList",
 * the top news under "topNews" and a blackBox string.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class NewsDataModel {

    @SerializedName("groupId")
    public String groupId;
    @SerializedName("newsList")
    public NewsNormalModel newsNormalModel;
    @SerializedName("topNews")
    public NewsTopNewModel newsTopNewModel;
    @SerializedName("blackBox")
    public String blackBox;
}
