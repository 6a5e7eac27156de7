/*
 * Gson-mapped payload of a news list response, holding the items under "data", passback and
 * callback strings, a list of ad ids, a flag that turns off ad insertion and an ad timeout.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

@NotProguard
public class NewsNormalModel {

    @SerializedName("data")
    public List<NewsListDataModel> newsListDataModels;
    @SerializedName("passback")
    public String passBack;
    @SerializedName("callbackPara")
    public String callbackPara;
    @SerializedName("adIds")
    public List<NewsAdsModel> adIdsList;
    @SerializedName("noInsertAd")
    public boolean noInsertAd;
    @SerializedName("adTimeout")
    public long adTimeOut;
}
