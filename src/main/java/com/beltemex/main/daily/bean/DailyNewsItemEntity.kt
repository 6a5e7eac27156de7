/*
 * Adds title, tag and author fields to a news bean. It maps the view type to a report string and
 * the cover images to a URL list.
 */
package com.beltemex.main.daily.bean

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.zensanor.commonlib.annotation.NotProguard
import com.beltemex.bean.BaseNewsBean
import com.beltemex.bean.NewsImageBean

@NotProguard
open class DailyNewsItemEntity(
    @SerializedName("dailyTitle")
    var dailyTitle: String? = "",
    @SerializedName("titleTag")
    var titleTag: String? = "热点",
    @SerializedName("dailySubTitle")
    var dailySubTitle: String? = "",
    @SerializedName("authorTag")
    var authorTag: String? = "",
    @SerializedName("authorTagIcon")
    var authorTagIcon: String? = null,
) : BaseNewsBean() {

    override fun getReportImgTypeString(): String? {
        // View types 1, 2, 3, 5 and 30 map to layout names; any other type reports an empty
        // string.
        return when (itemViewType) {
            1 -> "one_big"
            2 -> "three_mini"
            3 -> "one_mini"
            5 -> "video"
            30 -> "toutu"
            else -> ""
        }
    }

    fun iGetBigImageUrl(): List<String>? {
        val imgList: MutableList<String> = ArrayList()
        // A null cover list returns an empty list, not null. Entries with empty URLs are skipped,
        // so the result can be shorter than the cover list.
        val newsCover: List<NewsImageBean> = newsCover ?: return imgList
        for (bean in newsCover) {
            if (!TextUtils.isEmpty(bean.url)) {
                imgList.add(bean.url)
            }
        }
        return imgList
    }
}
