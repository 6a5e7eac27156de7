package com.beltemex.main.daily.report

import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.DailyNewsMapper
import com.beltemex.report.NewsReportUtils
import com.beltemex.report.model.ReportEvent

/**
 * Reports one item's exposure with how long it was shown, the page it was shown on and its place
 * there, through the app's news report queue.
 */
object ExposureReporter {

    @JvmStatic
    fun report(bean: BaseNewsBean, category: String, sourcePage: String, duration: Long,
               clickTime: Long, currentTime: Long, position: Int) {
        val event = ReportEvent()
            .setMediaId(bean.mediaId)
            .setChannelType(category)
            .setNewsItem(DailyNewsMapper.toNewsListDataModel(bean))
            .setPosition(position)
            .setPageName(sourcePage)
            .setStayTime(duration.toString())
        NewsReportUtils.sendReportEvent(NewsReportUtils.TYPE_EXPOSURE, event)
    }
}
