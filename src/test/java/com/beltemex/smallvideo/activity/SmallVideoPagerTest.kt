package com.beltemex.smallvideo.activity

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltemex.R
import com.beltemex.absservice.http.news.NewsApiCreator
import com.beltemex.bean.SmallVideoBean
import com.beltemex.main.daily.binding.DailyNewsViewModel
import com.beltemex.main.daily.helper.DailyNewsNavigator
import com.beltemex.main.request.ApiDailyNewsRequest
import com.beltemex.absservice.service.UserService
import com.beltemex.player.NewsPlayer
import com.beltemex.absservice.user.User
import com.beltemex.videocache.VideoCacheManager
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.net.URL
import java.time.Duration

/**
 * The small-video pager ("/detail/smallvideo"), opened with the daily report's small video as the
 * daily page hands it over: the video plays in its page through the video cache proxy, which
 * fetches the file from the server; it pauses with the page and resumes when the page comes back,
 * and a double tap on it likes it for a signed-in user. A fast vertical fling on the pager leaves
 * the page.
 */
@RunWith(RobolectricTestRunner::class)
class SmallVideoPagerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server.ApiServer.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** The source url of the video the page should play, and the url the decoder was given. */
    private var videoUrl: String? = null
    private var openedUrl: String? = null

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
        assertTrue(condition())
    }

    /**
     * The device's decoder: given the cache proxy's url for the video, it reads the file through it
     * and knows it as a video when it starts with an MP4 file type box.
     */
    @Before
    fun decoderReadsWhatThePlayerOpens() {
        // the task wheel's reading guide was seen before, so the first video starts without it
        PopNewsCacheUtil.putBoolean("key_read_detail_guide_shown", true)
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val url = videoUrl?.let { VideoCacheManager.getInstance(app).getProxyUrl(it) }
            if (url == null || source != DataSource.toDataSource(url)) {
                null
            } else {
                openedUrl = url
                val bytes = URL(url).openStream().use { it.readBytes() }
                if (String(bytes, 4, 4, Charsets.ISO_8859_1) == "ftyp") ShadowMediaPlayer.MediaInfo(15000, 100) else null
            }
        }
    }

    /** The daily report's small video, as the daily page's view model loads it from the server. */
    private fun dailySmallVideo(): SmallVideoBean {
        if (GlobalContext.get().getOrNull<ApiDailyNewsRequest>() == null) {
            // the request's entry of the daily page's Koin module
            loadKoinModules(module { single { get<NewsApiCreator>().create(ApiDailyNewsRequest::class.java) } })
        }
        // no earlier report kept, so the answer counts as a change and is handed on
        PopNewsCacheUtil.putString("key_daily_news_history", "")
        val model = DailyNewsViewModel()
        model.fetchDailyNews(DailyNewsViewModel.STATUS_REFRESH)
        waitFor { model.newsList.value != null }
        return model.newsList.value!!.second!!.filterIsInstance<SmallVideoBean>().first()
    }

    /** Opens the pager as the daily page's small-video tap does, through its navigator. */
    private fun open(bean: SmallVideoBean): SmallVideoActivity = openPage(bean).get()

    private fun openPage(bean: SmallVideoBean): ActivityController<SmallVideoActivity> {
        bean.listPlayTime = 3000L
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DailyNewsNavigator.open(bean, host, 2, bean.channelType ?: "", 1, 1)
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        val started = shadowOf(host).nextStartedActivity
        assertEquals(SmallVideoActivity::class.java.name, started.component!!.className)
        assertEquals(3000L, started.getLongExtra("videoPlayTime", 0))
        return Robolectric.buildActivity(SmallVideoActivity::class.java, started).setup()
    }

    @Test
    fun pagerPlaysTheVideoThroughTheCacheProxy() {
        UserService.getInstance().setUser(User().apply { uid = "30042"; passid = "30042" })
        val bean = dailySmallVideo()
        videoUrl = bean.newsUrl
        val controller = openPage(bean)
        val page = controller.get()
        assertEquals("daily_3", page.newsBean!!.newsId)
        assertEquals(3000L, page.videoPlayTime)

        val pager = page.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { NewsPlayer.getInstance().isPlaying }
        // the player was given the proxy's url, not the server's
        assertTrue(openedUrl!!.startsWith("http://127.0.0.1:") && !openedUrl!!.startsWith(bean.newsUrl))
        val first = pager.findViewHolderForLayoutPosition(0)!!.itemView
        assertSame(first.findViewById<ViewGroup>(R.id.small_video_container), NewsPlayer.getInstance().playerView.parent)
        assertEquals(View.GONE, first.findViewById<View>(R.id.thumb)!!.visibility)
        assertEquals(bean.title, first.findViewById<TextView>(R.id.small_video_title)!!.text.toString())
        assertEquals(bean.newsId, page.currentBean!!.newsId)
        // the proxy fetched the file from the server and keeps it
        waitFor { VideoCacheManager.getInstance(app).isCached(bean.newsUrl) }

        // leaving the page pauses the video, coming back resumes it
        val player = NewsPlayer.getInstance()
        controller.pause()
        assertFalse(player.isPlaying)
        controller.resume()
        assertTrue(player.isPlaying)

        // a double tap on the video
        val view = player.playerView
        val now = SystemClock.uptimeMillis()
        for ((down, up) in listOf(0L to 50L, 150L to 200L)) {
            view.dispatchTouchEvent(MotionEvent.obtain(now + down, now + down, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(now + down, now + up, MotionEvent.ACTION_UP, 100f, 100f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.currentBean!!.isLike)
    }

    @Test
    fun fastFlingLeavesThePageASlowOneDoesNot() {
        val page = open(dailySmallVideo())
        val pager = page.findViewById<RecyclerView>(R.id.recycler_view)!!
        pager.fling(0, 2000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.isFinishing)
        pager.fling(0, 6000)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
    }
}
