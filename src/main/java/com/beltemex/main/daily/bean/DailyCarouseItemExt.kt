package com.beltemex.main.daily.bean

import com.beltemex.bean.BaseNewsBean
import com.seltarel.light2345.baseservice.utils.JsonUtils

/**
 * Builds the carousel's pages from its sub list: news (type 1) and video (type 2) entries, marked
 * like the list's own items; entries of another type or that do not parse are left out.
 */
fun DailyCarouseItemEntity.fillCarouselList(newsCache: Int, channelType: String) {
    val list: MutableList<BaseNewsBean> = mutableListOf()
    for (element in subList) {
        val clazz: Class<out BaseNewsBean> = when (element.newsType) {
            1 -> DailyNewsItemEntity::class.java
            2 -> DailyVideoItemEntity::class.java
            else -> continue
        }
        val bean: BaseNewsBean = JsonUtils.fromJson(element.content, clazz) ?: continue
        bean.newsType = element.newsType
        bean.newsId = element.newsId
        bean.report = element.report
        bean.newsCache = newsCache
        bean.channelType = channelType
        bean.mediaId = mediaId
        list.add(bean)
    }
    carouseList = list
}
