/*
 * Gson-mapped operating slot block, with a line count read from "lineNum" and slot items that
 * reuse the shared news item model.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

/**
 * @desc:操作位model
 */
@NotProguard
public class NewsOperateGateInfoModel {

    @SerializedName("lineNum")
    public int lineNum;
    //操作位数据集合
    @SerializedName("operateGateList")
    public List<NewsListDataModel> operateGateList;
}
