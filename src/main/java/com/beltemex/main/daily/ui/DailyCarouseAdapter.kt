/*
 * Shows news items as ViewPager pages, each inflated with data binding and given the item's first
 * cover image. bindViewPager attaches a page listener and only then sets this adapter. On each new
 * selection, the page being left goes to startVideoPlay. A delayed runnable then calls
 * reportExposure for the new page, which posts a VideoPlayEvent for video items and enqueues one
 * exposure report per item. Both steps find a page's views through bindings cached by position in
 * itemHolders.
 */
package com.beltemex.main.daily.ui

import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alneria.util.ThreadUtils
import com.alneria.util.EventBusHelper
import com.seltarel.light2345.baseservice.base.BaseApplicationLike
import com.seltarel.light2345.baseservice.utils.GlideUtil
import com.beltemex.R
import com.beltemex.databinding.CarouselItemBinding
import com.beltemex.absservice.news.NewsAnalytics
import com.beltemex.bean.BaseNewsBean
import com.beltemex.bean.NewsReportHelper
import com.beltemex.bean.ShortVideoBean
import com.beltemex.main.daily.event.VideoPlayEvent
import com.beltemex.report.NewsReportUtils
import com.beltemex.report.ReportManager
import com.beltemex.widget.viewpage.UltraViewPager

class DailyCarouseAdapter(
    private val mList: List<BaseNewsBean>,
    private val originalPos: Int
) : PagerAdapter() {

    /**
     * instantiateItem fills this cache by list position. A position whose page was never
     * instantiated returns null, and startVideoPlay and reportExposure then return early.
     */
    private val itemHolders = ArrayMap<Int, CarouselItemBinding>(mList.size)
    private val itemCount = mList.size

    /**
     * Index into mList of the selected page. It stays -1 until the first selection, and the range
     * checks in startVideoPlay and reportExposure reject that value.
     */
    private var currentPosition = -1

    // Runs one second after a new page is selected
    private val autoScrollRunnable = Runnable {
        reportExposure(currentPosition)
    }

    fun getNewsList(): List<BaseNewsBean> {
        return mList
    }

    fun bindViewPager(viewPage: UltraViewPager) {
        viewPage.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Maps the pager position to a list index, so with five items a position of 7
                // becomes 2.
                val itemPosition = position % itemCount
                if (itemPosition != currentPosition) {
                    // Runs before currentPosition is updated, so it acts on the page being left.
                    // On the first selection the value is still -1 and nothing is posted.
                    startVideoPlay(currentPosition)
                    currentPosition = itemPosition
                    // Cancelling the pending runnable first means quick swipes report only the
                    // page that stays selected for the full delay.
                    ThreadUtils.removeCallbacks(autoScrollRunnable)
                    ThreadUtils.postDelayed(autoScrollRunnable, 1 * 1000L)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        viewPage.adapter = this
    }

    fun getOriginalPosition(): Int {
        return originalPos
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.home_daily_news_carousel_sub_item, container, false)
        val binding = DataBindingUtil.bind<CarouselItemBinding>(view)!!
        val newsBean = mList[position]
        binding.setNewsBean(newsBean)
        // Items that are both short video and video use the first cover thumbnail, and other items
        // use the first news cover. An empty list leaves the image unloaded.
        if (NewsReportHelper.isShortVideo(newsBean) && NewsReportHelper.isVideo(newsBean)) {
            if (newsBean.getNewsCoverThumb().isNotEmpty()) {
                GlideUtil.loadImageWithErrorHolder(
                    binding.imgItemBigImg.context,
                    binding.imgItemBigImg, newsBean.getNewsCoverThumb()[0].url
                )
            }
        } else {
            if (newsBean.getNewsCover().isNotEmpty()) {
                GlideUtil.loadImageWithErrorHolder(
                    binding.imgItemBigImg.context,
                    binding.imgItemBigImg, newsBean.getNewsCover()[0].url
                )
            }
        }
        itemHolders[position] = binding
        // A click opens the item, enqueues a click report with this page's position and channel
        // type, and logs Carousel_click tagged video or news.
        view.setOnClickListener {
            newsBean.onClick(BaseApplicationLike.getInstance().getTopActivity(), getOriginalPosition(), 0, 15, 1)
            with(ReportManager.getInstance()) {
                val reportEvent = NewsReportHelper.createReportEvent(newsBean)
                reportEvent.type = NewsReportUtils.TYPE_CLICK
                reportEvent.position = position
                reportEvent.channelType = newsBean.getChannelType()
                enqueueClick(reportEvent)
            }
            NewsAnalytics.onEvent("Carousel_click",
                if (NewsReportHelper.isVideo(newsBean)) "video" else "news")
        }
        container.addView(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return binding.root
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the binding root, so a page matches its key only by identity.
        return view == obj
    }

    private fun startVideoPlay(playPosition: Int) {
        val itemCount = count
        if (playPosition < 0 || itemCount <= playPosition) {
            return
        }
        val itemHolder = itemHolders[playPosition]
        if (itemHolder == null) {
            return
        }

        val baseNewsBean = mList[playPosition]
        // Only items that are both short video and video post a play event flagged true. The cast
        // relies on such items being ShortVideoBean.
        if (NewsReportHelper.isShortVideo(baseNewsBean)) {
            if (NewsReportHelper.isVideo(baseNewsBean)) {
                EventBusHelper.postEvent(
                    VideoPlayEvent(
                        true,
                        baseNewsBean as ShortVideoBean,
                        itemHolder,
                        playPosition
                    )
                )
            }
        }
    }


    private fun reportExposure(pos: Int) {
        val itemCount = count
        if (pos < 0 || itemCount <= pos) {
            return
        }
        val itemHolder = itemHolders[pos] ?: return

        val baseNewsBean = mList[pos]
        // Posts the same event for video items, flagged false, before the exposure check.
        if (NewsReportHelper.isShortVideo(baseNewsBean)) {
            if (NewsReportHelper.isVideo(baseNewsBean)) {
                EventBusHelper.postEvent(
                    VideoPlayEvent(
                        false,
                        baseNewsBean as ShortVideoBean,
                        itemHolder,
                        pos
                    )
                )
            }
        }
        val reportEvent = NewsReportHelper.createReportEvent(baseNewsBean)
        reportEvent.channelType = baseNewsBean.getChannelType()
        // The bean's report flag makes each item enqueue and log its exposure only once, however
        // often its page is shown again. The report event above is still built on every call.
        if (!baseNewsBean.iIsReport()) {
            baseNewsBean.iSetIsReport(true)
            ReportManager.getInstance().enqueueNews(reportEvent)
            NewsAnalytics.onEvent("Carousel_expose",
                if (NewsReportHelper.isVideo(baseNewsBean)) "video" else "news")
        }
    }
}
