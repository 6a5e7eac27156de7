/*
 * Wraps the daily news list with an isChange flag that defaults to UNCHANGED (2). dailyDataList
 * has no SerializedName and starts as null.
 */
package com.beltemex.main.daily.bean

import com.google.gson.annotations.SerializedName
import com.zensanor.commonlib.annotation.NotProguard
import com.beltemex.bean.BaseNewsBean
import com.beltemex.bean.NewsItemBean

@NotProguard
class DailyNewsBean(
    @SerializedName("isChange")
    private var isChange: Int = UNCHANGED,
    @SerializedName("dailyList")
    val dailyNews: List<NewsItemBean>,
    var dailyDataList: List<BaseNewsBean?>? = null,
) {
    /**
     * Any value other than CHANGED counts as unchanged, including values outside 1 and 2.
     */
    fun isChanged(): Boolean {
        return isChange == CHANGED
    }

    fun isChange(): Int{
        return isChange
    }

    fun setChange(isChange: Int) {
        this.isChange = isChange
    }

    companion object{
        const val UNCHANGED = 2//未切换
        const val CHANGED = 1 //启动切换
    }
}
