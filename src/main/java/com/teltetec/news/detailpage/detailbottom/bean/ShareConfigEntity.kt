/*
 * Gson-mapped config that holds JS snippets for each news source. getJsBySource returns the jsCode
 * of the first item whose newsSource equals source, or an empty string if the list or source is
 * empty or nothing matches.
 */
package com.teltetec.news.detailpage.detailbottom.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.zensanor.commonlib.annotation.NotProguard

/**
 *@Description: js配置
 */
@NotProguard
data class ShareConfigEntity(

        @SerializedName("shareSummaryJs")
        var shareSummaryJs: MutableList<ShareSummaryJsItemEntity> = ArrayList()

){
        fun getJsBySource(source:String):String{
            if (shareSummaryJs.isEmpty() || TextUtils.isEmpty(source)){
                return ""
            }
            shareSummaryJs.forEach {
                    jsBean->
                if (source == jsBean.newsSource){
                    return jsBean.jsCode
                }
            }
            return ""
        }
}
