package com.beltemex.main.daily.helper

import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.DailyNewsMapper
import com.beltemex.report.NewsReportUtils
import com.beltemex.report.model.ReportEvent

/**
 * Reports of the videos that play inside the daily list.
 */
object VideoReportHelper {

    /** A list video started playing by itself: counted as a play start of the item. */
    @JvmStatic
    fun reportAutoPlayStart(bean: BaseNewsBean, mediaId: String, position: Int, channelType: String) {
        NewsReportUtils.reportPlayStart(ReportEvent()
            .setMediaId(mediaId)
            .setChannelType(channelType)
            .setNewsItem(DailyNewsMapper.toNewsListDataModel(bean))
            .setPosition(position)
            .setAction("auto"))
    }

    /** A list video stopped: how long it played and was watched, and where it was. */
    @JvmStatic
    fun report(bean: BaseNewsBean, mediaId: String, channelType: String, from: Int, playTime: Long,
               stayTime: Long, position: Int) {
        NewsReportUtils.reportPlayComplete(ReportEvent()
            .setMediaId(mediaId)
            .setChannelType(channelType)
            .setNewsItem(DailyNewsMapper.toNewsListDataModel(bean))
            .setFrom(from)
            .setPlayTime(playTime.toString())
            .setStayTime(stayTime.toString())
            .setPosition(position))
    }
}
