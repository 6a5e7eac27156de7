package com.beltemex.main.daily

import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.bean.DailyJokeItemEntity
import com.teltetec.news.list.bean.news.JokesInfoModel
import com.teltetec.news.list.bean.news.NewsListDataModel

/**
 * Maps a daily-list item to the feed's list model, which the detail pages, share and the watch
 * history take: id, type, link, title, share link, cover, report data, and a joke's style and text.
 */
object DailyNewsMapper {

    @JvmStatic
    fun toNewsListDataModel(bean: BaseNewsBean): NewsListDataModel {
        val model = NewsListDataModel()
        model.newsId = bean.newsId
        model.newsType = bean.newsType
        model.url = bean.newsUrl
        model.topic = bean.title
        model.shareUrl = bean.shareUrl
        model.newsCache = bean.newsCache
        model.videoPlayType = bean.videoDisplayType
        model.videoAllTime = bean.duration
        model.imageUrl = bean.newsCover?.firstOrNull()?.url
        bean.report?.let {
            model.dataBox = it.dataBox
            model.sdkDataBox = it.sdkDataBox
        }
        if (bean is DailyJokeItemEntity) {
            // The joke's row style (16 text, 18 and 19 pictures) is the feed's, so it opens the jokes page.
            model.itemStyle = bean.itemViewType
            model.taskKey = bean.taskKey
            model.jokeInfo = JokesInfoModel().apply {
                content = bean.jokeText
                likeState = bean.likeState
            }
        }
        return model
    }
}
