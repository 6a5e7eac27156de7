/*
 * Holds a carousel block's title, subtitle and sub-items. carouseList is declared outside the
 * constructor, so it starts empty and is left out of equals, hashCode and copy.
 */
package com.beltemex.main.daily.bean

import com.google.gson.annotations.SerializedName
import com.beltemex.bean.BaseNewsBean
import com.beltemex.bean.NewsItemBean

/**
 * 轮播数据信息
 */
data class DailyCarouseItemEntity(
    @SerializedName("dailyTitle")
    var dailyTitle: String? = "",
    @SerializedName("dailySubTitle")
    var dailySubTitle: String? = "",
    @SerializedName("subList")
    var subList: List<NewsItemBean> = arrayListOf(),
) : BaseNewsBean() {
    var carouseList: List<BaseNewsBean> = arrayListOf()
}
