package com.beltemex.hotnews.bean

import android.app.Activity
import com.beltemex.bean.NewsReportHelper
import com.beltemex.report.NewsReportUtils
import com.beltemex.report.ReportManager
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator
import com.seltarel.light2345.baseservice.arouter.RouterRequest
import com.teltetec.news.list.model.ReadStatusRepository

/**
 * A tap on a hot-list news: it is marked read, its click is reported, and its link opens through
 * the app's router (a web link opens in the app's web page).
 */
object HotNewsClickHandler {

    @JvmStatic
    fun handleClick(bean: HotNewsItemBean, activity: Activity, position: Int) {
        val newsUrl = bean.newsUrl
        if (newsUrl.isNullOrEmpty()) {
            return
        }
        ReadStatusRepository.getInstance().markRead(bean.newsId)
        val reportEvent = NewsReportHelper.createReportEvent(bean).apply {
            type = NewsReportUtils.TYPE_CLICK
            this.position = position
        }
        ReportManager.getInstance().enqueueClick(reportEvent)
        ARouterNavigator.getInstance().route(
            RouterRequest.builder()
                .context(activity)
                .path(newsUrl)
                .build()
        )
    }
}
