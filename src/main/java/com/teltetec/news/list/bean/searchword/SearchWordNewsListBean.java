/*
 * Gson-mapped search word news list response, holding the payload under "data" and two integer
 * status fields, "subCode" and "stat".
 */
package com.teltetec.news.list.bean.searchword;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class SearchWordNewsListBean {
    @SerializedName("data")
    public SearchWordNewsListModel searchWordNewsModel;
    @SerializedName("subCode")
    public int subCode;
    @SerializedName("stat")
    public int stat;
}
