/*
 * Shows hot-news items grouped under tabs and keeps the tab strip and the list position in step
 * both ways. Selecting a tab jumps the list to that group, and scrolling the list selects the tab
 * of the first visible item; two flags stop each direction from triggering the other. Data comes
 * from HotNewsViewModel, refreshed on view creation, on pull-down, and on show or resume once
 * thirty minutes have passed since the last request. Items scrolled into view pass ExposureCheck,
 * then ExposureCallback queues one report per item. The time the page stays visible is reported
 * once per shown span, and like-status events from the EventBus restyle visible items.
 */
package com.beltemex.hotnews.fragment

import androidx.databinding.DataBindingUtil
import android.os.Bundle
import android.os.SystemClock
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alneria.util.ThreadUtils
import com.alneria.util.EventBusHelper
import com.alneria.util.ResourceUtils
import com.zensanor.commonlib.utils.ContextUtils
import com.seltarel.light2345.baseservice.statistics.Statistics
import com.beltemex.R
import com.beltemex.absservice.databinding.DataBindingFragment
import com.beltemex.bean.NewsReportHelper
import com.beltemex.databinding.FragmentHotNewsBinding
import com.beltemex.hotnews.adapter.HotNewsAdapter
import com.beltemex.hotnews.bean.HotNewsItemBean
import com.beltemex.hotnews.viewmodel.HotNewsViewModel
import com.beltemex.hotnews.widget.RecycleAnimator
import com.beltemex.report.NewsReportUtils
import com.beltemex.report.ReportManager
import com.beltemex.report.adapter.ExposureAdapter
import com.beltemex.report.model.ExposureItem
import com.teltetec.detail.LikeStatusEvent
import com.teltetec.news.detailpage.DetailPageHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList

class HotNewsFragment : DataBindingFragment() {
    /**
     * Assigned in onCreateView, so scrollToTopAndRefresh and changeDataLikeStatus throw if they
     * are called before the view exists.
     */
    private lateinit var mBinding: FragmentHotNewsBinding
    private lateinit var mAdapter: HotNewsAdapter
    // Set while a tab click scrolls the list, so the scroll listener does not reselect tabs
    private var scrollingToTab = false
    // Set while the list position selects a tab, so the tab listener does not scroll the list
    private var syncingTab = false
    /**
     * Cached lazily by changeDataLikeStatus and cleared in onDestroyView, so a recreated view's
     * manager is picked up.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Wall-clock time of the last refresh request; every path that calls viewModel.refresh resets
     * it.
     */
    private var lastRefreshTime = 0L
    private val viewModel: HotNewsViewModel by viewModel()
    /**
     * Uptime when the current visible span began, or INVALID_TIME while no span is open; uptime is
     * unaffected by changes to the wall clock.
     */
    private var exposureStartTime = INVALID_TIME

    /**
     * A null RecyclerView leaves animation untouched; REMOVE_TIME of 0 makes removed rows vanish
     * without animating.
     */
    private fun setupItemAnimator(recyclerView: RecyclerView?) {
        recyclerView ?: return
        val animator = RecycleAnimator()
        animator.addDuration = ADD_TIME
        animator.removeDuration = REMOVE_TIME
        animator.moveDuration = MOVE_TIME
        animator.changeDuration = CHANGE_TIME
        recyclerView.itemAnimator = animator
    }

    private fun initViews(binding: FragmentHotNewsBinding) {
        val recyclerView = binding.recyclerView
        val smartRefreshLayout = binding.smartRefreshLayout
        val tabLayout = binding.tabLayout
        val twoBallHeader = binding.refreshHeader
        twoBallHeader.setColor(resources.getColor(R.color.news2345_ff7272))
        // A manual refresh also resets the timer, so showing or resuming within the interval does
        // not fetch again.
        smartRefreshLayout.setOnRefreshListener {
            viewModel.refresh(REASON_MANUAL)
            lastRefreshTime = System.currentTimeMillis()
        }
        // Load-more is finished at once with no work, matching setLoadMoreEnabled(false) on the
        // adapter.
        smartRefreshLayout.setOnLoadMoreListener { layout -> layout.finishLoadMore(0) }
        smartRefreshLayout.setMsgHeader(twoBallHeader)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Each tab's custom view must contain a tab_name TextView, or the non-null assertion
            // throws.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.apply {
                    this.setBackgroundResource(R.drawable.shape_hot_news_source_normal_bg)
                    findViewById<TextView>(R.id.tab_name)!!.setTextColor(
                        this@HotNewsFragment.resources.getColor(R.color.news2345_333333)
                    )
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.apply {
                    this.setBackgroundResource(R.drawable.shape_hot_news_source_select_bg)
                    findViewById<TextView>(R.id.tab_name)!!.setTextColor(
                        this@HotNewsFragment.resources.getColor(R.color.common_button_press_color)
                    )
                }
                // Restyling runs for every selection, but the list only jumps for user selections;
                // selections made by the scroll listener (syncingTab) and those before the view
                // model reports data are skipped.
                if (syncingTab || !viewModel.isDataLoaded) {
                    return
                }
                val position = tab?.position
                if (position != null) {
                    scrollingToTab = true
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // The tab index is turned into a list index by viewModel.countItemsBefore; the
                    // offset of minus 8 dp places that row 8 dp above the list's top edge.
                    linearLayoutManager.scrollToPositionWithOffset(
                        viewModel.countItemsBefore(position),
                        ResourceUtils.dpToPx(-8F)
                    )
                    // Cleared in a task handed to ThreadUtils instead of straight away, so
                    // scroll callbacks caused by the jump still see the flag set.
                    ThreadUtils.postToMainThread(object : Runnable {
                        override fun run() {
                            scrollingToTab = false
                        }
                    })
                }
            }

        })
        // Exposure callbacks are set before the adapter is attached, and its exposure listener is
        // registered ahead of the tab-sync listener.
        mAdapter = HotNewsAdapter(activity, viewModel)
        mAdapter.setExposureCallbacks(ExposureCallback(), ExposureCheck())
        mAdapter.attachRecyclerView(recyclerView)
        mAdapter.setLoadMoreEnabled(false)
        setupItemAnimator(recyclerView)
        recyclerView.addOnScrollListener(mAdapter.exposureScrollListener)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // Ignores scrolls caused by a tab-driven jump, which would otherwise reselect a
                // tab from an intermediate position.
                if (scrollingToTab) {
                    return
                }
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                // The first visible item's mainPos is the index of its tab; when getItem returns
                // null, no tab is selected.
                val first = linearLayoutManager.findFirstVisibleItemPosition()
                val contentBean = mAdapter.getItem(first)
                contentBean?.run {
                    val tab = tabLayout.getTabAt(this.mainPos)
                    // TabLayout calls onTabSelected synchronously inside select, so setting and
                    // clearing the flag around it makes that callback only restyle;
                    // setScrollPosition also brings the tab into view in the strip.
                    syncingTab = true
                    tab?.select()
                    tabLayout.setScrollPosition(this.mainPos, 0F, true)
                    syncingTab = false
                }
            }
        })
        reportPageShow()
    }

    private fun reportPageShow() {
        Statistics.create().module("xxlsdk")
            .page("rmtab")
            .event("bg")
            .send()
    }

    private fun isRefreshExpired(): Boolean {
        // REFRESH_INTERVAL_MS is 1,800,000 ms, or 30 minutes: a refresh at t=0 is stale at
        // t=1,800,001. Math.abs also treats a clock moved back by over 30 minutes as stale.
        return Math.abs(System.currentTimeMillis() - lastRefreshTime) > REFRESH_INTERVAL_MS
    }

    private fun startStayTimer() {
        // Opens a span only if none is open, so resume followed by onHiddenChanged(false) keeps
        // the earlier start.
        if (exposureStartTime == INVALID_TIME) {
            exposureStartTime = SystemClock.uptimeMillis()
        }
    }

    private fun reportStayDuration() {
        // Reports elapsed uptime as a string, then closes the span, so hiding and then pausing
        // reports only once.
        if (exposureStartTime != INVALID_TIME) {
            NewsReportUtils.reportStayTime(
                "hot",
                (SystemClock.uptimeMillis() - exposureStartTime).toString(),
                "700105"
            )
            exposureStartTime = INVALID_TIME
        }
    }

    /**
     * autoRefresh is skipped while a refresh is running, so repeated calls do not stack;
     * autoRefresh fires the refresh listener set in initViews, which records the refresh time.
     */
    fun scrollToTopAndRefresh() {
        val recyclerView = mBinding.recyclerView
        recyclerView.scrollToPosition(0)
        mBinding.smartRefreshLayout.run {
            if (!this.isRefreshing) {
                this.autoRefresh()
            }
        }
    }

    /**
     * Delivered on the main thread; acts only while the activity passes checkContext and the
     * fragment is visible, and ignores null events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeDataLikeStatus(event: LikeStatusEvent?) {
        if (ContextUtils.checkContext(activity) && this.isVisible) {
            if (layoutManager == null) {
                layoutManager = mBinding.recyclerView.layoutManager as LinearLayoutManager?
            }
            event?.let { DetailPageHelper.updateLikeStatus(layoutManager, mAdapter, event) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole instance lifetime, so events can arrive while no view exists;
        // the isVisible check in changeDataLikeStatus filters those.
        EventBusHelper.registerIfNotRegistered(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hot_news, container, false)
        // Listeners and the adapter are set up before the binding gets its lifecycle owner and
        // view model, then the first automatic refresh is requested.
        initViews(mBinding)
        mBinding.lifecycleOwner = this
        mBinding.viewModel = viewModel
        viewModel.refresh(REASON_AUTO)
        lastRefreshTime = System.currentTimeMillis()
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding closes the stay span; showing refreshes if stale and opens a new span.
        if (hidden) {
            reportStayDuration()
        } else {
            if (isRefreshExpired()) {
                viewModel.refresh(REASON_AUTO)
                lastRefreshTime = System.currentTimeMillis()
            }
            startStayTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing closes the span even while the fragment is shown; onResume reopens it.
        reportStayDuration()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment opens no span on resume; onHiddenChanged(false) opens it later.
        if (!isHidden) {
            startStayTimer()
        }
        if (isRefreshExpired()) {
            viewModel.refresh(REASON_AUTO)
            lastRefreshTime = System.currentTimeMillis()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the manager cached from the destroyed view.
        layoutManager = null
    }

    companion object FACTORY {
        private const val ADD_TIME: Long = 90
        private const val REMOVE_TIME: Long = 0
        private const val MOVE_TIME: Long = 150
        private const val CHANGE_TIME: Long = 150
        private const val INVALID_TIME = -1L
        private const val REASON_MANUAL = "manual"
        private const val REASON_AUTO = "auto"
        private const val REFRESH_INTERVAL_MS = 1800000L

        fun newInstance(): HotNewsFragment {
            return HotNewsFragment()
        }
    }

    private class ExposureCallback : ExposureAdapter.ExposureExpCallback<HotNewsItemBean> {

        override fun invoke(expList: ArrayList<ExposureItem<HotNewsItemBean>>) {
            expList.forEach { itemBean ->
                itemBean.data?.run {
                    // Only view types 20 and 22 are reported; other items are skipped without
                    // being marked.
                    if (this.viewType != 20 && this.viewType != 22) {
                        return@forEach
                    }
                    val reportEvent = NewsReportHelper.createReportEvent(this)
                    reportEvent.channelType = this.channelType
                    // An empty newsCover reports "words", any other value "one_mini".
                    reportEvent.coverType = if (this.newsCover.isEmpty()) "words" else "one_mini"
                    reportEvent.type = 1
                    // Each event covers a single item, at its position.
                    reportEvent.position = itemBean.position
                    reportEvent.mediaId = "700105"
                    // The item is marked reported before it is queued, so ExposureCheck rejects it
                    // on later scrolls.
                    this.iSetIsReport(true)
                    ReportManager.getInstance().enqueueNews(reportEvent)
                }
            }
        }
    }

    private class ExposureCheck : ExposureAdapter.ExposureCheckCallback<HotNewsItemBean> {
        // Items without data count as exposable; others only if of a reported type and not yet reported
        override fun invoke(expItem: ExposureItem<HotNewsItemBean>): Boolean {
            val contentBean = expItem.data
            // Items without data pass, but ExposureCallback then does nothing for them, because
            // run on null data skips the block.
            return if (contentBean != null) {
                ((contentBean.viewType == 20) || (contentBean.viewType == 22)) &&
                        !contentBean.iIsReport()
            } else {
                true
            }
        }
    }
}
