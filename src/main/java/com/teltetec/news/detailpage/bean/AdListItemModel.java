/*
 * Gson maps the JSON keys mainPosition, childrenPosition and adTimeout onto a main id, a list of
 * child ids and a timeout value.
 */
package com.teltetec.news.detailpage.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

@NotProguard
public class AdListItemModel {

    @SerializedName("mainPosition")
    public String mainId;
    @SerializedName("childrenPosition")
    public List<String> childIdList;
    @SerializedName("adTimeout")
    public long adTimeOut;
}
