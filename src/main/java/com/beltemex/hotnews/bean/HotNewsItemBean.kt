/*
 * Extends the base news item with Gson-mapped hot icon text, icon color and hot count, plus
 * transient fields that Gson skips and that are filled in locally for list display.
 */
package com.beltemex.hotnews.bean

import com.google.gson.annotations.SerializedName
import com.zensanor.commonlib.annotation.NotProguard
import com.beltemex.bean.BaseNewsBean
import kotlin.jvm.Transient

@NotProguard
class HotNewsItemBean : BaseNewsBean() {

    @Transient
    var expendState = false

    @Transient
    var mainPos = 0

    @Transient
    var secondPos = -1

    @SerializedName("hotIconText")
    var hotIconText = ""

    @SerializedName("hotIconColor")
    var hotIconColor = ""

    @SerializedName("hotNum")
    var hotNum = ""

    @Transient
    var sourceName = ""

    @Transient
    var hotNewsSource = ""

    @Transient
    var updateTime = ""

    @Transient
    var extraNews: MutableList<HotNewsItemBean> = ArrayList()

    @Transient
    var maxCount = -1

    @Transient
    var viewType = -1

    /**
     * Returns whatever viewType was assigned, which stays -1 until it is set.
     */
    override fun getItemViewType(): Int {
        return viewType
    }

    /**
     * An empty cover reports as words, and any cover reports as one_mini.
     */
    override fun getReportImgTypeString(): String? {
        return if (newsCover.isEmpty()) "words" else "one_mini"
    }
}
