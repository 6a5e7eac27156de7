/*
 * Checks what one refresh of the daily view model publishes, using the test API server. The server
 * is started once for the class. The test clears the cached history and asks for a refresh. It
 * then pumps the Robolectric main looper until the model's news list live data holds a value.
 * Finally it checks the status, each parsed entry, the video addresses and the history written to
 * the cache.
 */
package com.beltemex.main.daily

import android.os.Looper
import com.beltemex.main.daily.bean.DailyCarouseItemEntity
import com.beltemex.main.daily.bean.DailyJokeItemEntity
import com.beltemex.main.daily.bean.DailyNewsItemEntity
import com.beltemex.main.daily.bean.DailyVideoItemEntity
import com.beltemex.bean.SmallVideoBean
import com.beltemex.main.daily.binding.DailyNewsViewModel
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The daily report from the server: POST news/dailyReport, entries parsed by type (an unknown
 * type left out), the carousel's pages, the small videos' addresses, and the list kept under
 * key_daily_news_history.
 */
@RunWith(RobolectricTestRunner::class)
class DailyNewsViewModelTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.ApiServer.start()
        }
    }

    @Test
    fun refreshLoadsTheDailyReportAndKeepsIt() {
        // Empties the history first, so the final contains check can only pass on what this
        // refresh wrote.
        PopNewsCacheUtil.putString("key_daily_news_history", "")

        val model = DailyNewsViewModel()
        model.fetchDailyNews(DailyNewsViewModel.STATUS_REFRESH)
        // Runs at most 200 rounds of 100 ms looper time plus 25 ms of real sleep, so the request
        // gets at least 5 s of wall time. If no value arrives, the !! below fails the test.
        for (i in 0 until 200) {
            if (model.newsList.value != null) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }

        val (status, list) = model.newsList.value!!
        assertEquals(DailyNewsViewModel.STATUS_REFRESH, status)
        assertEquals(5, list!!.size)
        assertEquals("今日要闻", (list[0] as DailyNewsItemEntity).dailyTitle)
        assertEquals("one_big", list[0]!!.reportImgTypeString)
        assertEquals("db_daily_1", list[0]!!.report.dataBox)
        assertEquals(2, list[0]!!.newsCache)
        assertEquals("daily", list[0]!!.channelType)
        assertEquals("01:35", (list[1] as DailyVideoItemEntity).getVideoTime())
        assertTrue(list[2] is SmallVideoBean)
        // The model gathers each small video's newsUrl into videoUrls, and this report holds one
        // small video at index 2.
        assertEquals(listOf(list[2]!!.newsUrl), model.videoUrls)
        assertEquals(18, (list[3] as DailyJokeItemEntity).itemViewType)
        assertEquals(2, (list[4] as DailyCarouseItemEntity).carouseList.size)
        assertEquals("daily_5_2", (list[4] as DailyCarouseItemEntity).carouseList[1].newsId)
        assertTrue(PopNewsCacheUtil.getString("key_daily_news_history", "").contains("daily_5_1"))
    }
}
