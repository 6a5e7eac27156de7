/*
 * Maps one hot list source group from JSON: its source, channel, icon, title, display limit and
 * style, update time and news items.
 */
package com.beltemex.hotnews.bean

import com.google.gson.annotations.SerializedName
import com.zensanor.commonlib.annotation.NotProguard
import com.beltemex.bean.NewsItemBean

@NotProguard
data class HotNewsSourceBean(
    @SerializedName("thirdSource") var thirdSource: String = "",
    @SerializedName("channelType") var channelType: String = "",
    @SerializedName("icon") var icon: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("maxCount") var maxCount: Int = 10,
    @SerializedName("displayStyle") var displayStyle: Int = ITEM_HOT_CONTENT,
    @SerializedName("updateTime") var updateTime: Long = -1,
    @SerializedName("list") var newsList: MutableList<NewsItemBean> = mutableListOf()
) {
    companion object {
        const val ITEM_WEIBO_HOT_MORE = 30    // 微博热搜更多
        const val ITEM_HOT_MORE = 29          // 热点更多
        const val ITEM_HOT_TITLE = 28         // 热搜标题
        const val ITEM_HOT_CONTENT = 22       // 热搜内容
        const val ITEM_HOT_WEIBO = 21         // 微博热搜
        const val ITEM_HOT_ONE_PIC = 20       // 单图热搜
    }
}
