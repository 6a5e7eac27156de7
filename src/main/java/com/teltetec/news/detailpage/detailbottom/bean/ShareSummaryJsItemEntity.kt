/*
 * A single Gson-mapped entry pairing a news source with the JS code that
 * ShareConfigEntity.getJsBySource returns.
 */
package com.teltetec.news.detailpage.detailbottom.bean

import com.google.gson.annotations.SerializedName
import com.zensanor.commonlib.annotation.NotProguard

@NotProguard
data class ShareSummaryJsItemEntity(

        @SerializedName("newsSource")
        var newsSource: String,
        @SerializedName("jsCode")
        var jsCode: String)
