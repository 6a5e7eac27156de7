/*
 * Shows one channel's daily news feed in a pull-to-refresh RecyclerView and drives the shared
 * NewsPlayer, which auto-plays either an inline video card or a carousel once the list stops
 * scrolling. List data comes from the activity-scoped DailyNewsViewModel LiveData into
 * DailyNewsAdapter. Before that, a cached JSON list is shown if the adapter is still empty.
 * Lifecycle, hidden-state and pager-visibility callbacks all lead into onBecomeVisible and
 * onBecomeHidden, which the isPlayerResumed flag keeps from running twice in a row. Playback state
 * (currentBean, playingPosition, the playing views and the duration counters) is shared by the
 * scroll check, carousel EventBus events, player callbacks and stopPlay, which clears it.
 */
package com.beltemex.main.daily.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.databinding.DataBindingUtil
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alneria.util.ClickUtil
import com.alneria.util.ThreadUtils
import com.alneria.util.EventBusHelper
import com.alneria.util.CommonLogger
import com.zensanor.commonlib.CommonUtil
import com.zensanor.commonlib.utils.ContextUtils
import com.seltarel.light2345.baseservice.utils.JsonUtils
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import com.beltemex.R
import com.beltemex.absservice.databinding.DataBindingFragment
import com.beltemex.absservice.news.NewsAnalytics
import com.beltemex.absservice.user.LogoutEvent
import com.beltemex.base_resource.smartrefresh.IMultiListener
import com.beltemex.base_resource.smartrefresh.RefreshMultiListener
import com.beltemex.bean.BaseNewsBean
import com.beltemex.bean.NewsItemBean
import com.beltemex.bean.NewsLikeBean
import com.beltemex.bean.NewsReportHelper
import com.beltemex.bean.SmallVideoBean
import com.beltemex.databinding.DailyNewsFootBinding
import com.beltemex.databinding.FragmentMainHomeBinding
import com.beltemex.main.daily.DailyNewsMapper
import com.beltemex.main.daily.HeadsetPlugReceiver
import com.beltemex.main.daily.helper.DailyNewsNavigator
import com.beltemex.main.daily.helper.VideoReportHelper
import com.beltemex.main.daily.binding.DailyJokeViewModel
import com.beltemex.main.daily.binding.DailyNewsViewModel
import com.beltemex.main.daily.binding.FooterAnimationViewModel
import com.beltemex.main.daily.binding.HeadsetStateHolder
import com.beltemex.main.daily.event.VideoPlayEvent
import com.beltemex.main.daily.ui.item.ItemClickCallback
import com.beltemex.player.NewsPlayer
import com.beltemex.player.ReceiverGroupManager
import com.beltemex.report.NewsReportUtils
import com.beltemex.report.ReportManager
import com.beltemex.share.ShareBuilder
import com.beltemex.share.callback.ShareCallback
import com.beltemex.utils.ResourceUtils
import com.beltemex.videocache.VideoCacheManager
import com.beltemex.videocache.ProxyListener
import com.beltemex.widget.dialog.ShareDialogLite
import com.beltemex.widget.viewpage.UltraViewPager
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.teltetec.detail.LikeStatusEvent
import com.teltetec.media.entity.DataSource
import com.teltetec.media.event.OnErrorEventListener
import com.teltetec.media.event.OnPlayerEventListener
import com.teltetec.media.receiver.OnReceiverEventListener
import com.teltetec.media.render.RenderTextureView
import com.teltetec.news.detailpage.DetailPageHelper
import com.teltetec.news.detailpage.detailbottom.bean.DetailBottomHelper
import com.teltetec.news.detailpage.helper.DetailLikeHelper
import com.teltetec.news.list.adapter.viewholder.layoutmanager.AdLinearLayoutManager
import com.teltetec.news.list.receiver.NetworkChange

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Besides the fragment role, it receives footer drag updates, item clicks, and player, error and
 * receiver events; the player listeners are attached only while updatePlayer(true) is in effect.
 */
class DailyNewsFragment : DataBindingFragment(), IMultiListener, ItemClickCallback<BaseNewsBean>, 
    OnPlayerEventListener, OnErrorEventListener, OnReceiverEventListener, NewsPlayer.PageDetachCallback {
    
    companion object {
        const val TAG = "DailyNewsFragment"
        
        const val CHANNEL_TYPE = "channel_type"
        
        /**
         * Marks that no stay-time measurement is running; onBecomeVisible starts a measurement
         * only from this value, and onBecomeHidden reports one only when it differs from this
         * value.
         */
        const val UNSET_TIME = -1L
        
        /**
         * Percent of the playing container that must stay on screen while scrolling; at 79 percent
         * visible stopPlay runs, and at 80 playback continues.
         */
        const val PLAY_VISIBLE_THRESHOLD = 80
        
        /**
         * Playback starts only for a container that is fully visible, while it stops only below
         * PLAY_VISIBLE_THRESHOLD. A video scrolled to 90 percent keeps playing but would not be
         * started at that position.
         */
        const val FULL_VISIBLE_PERCENT = 100
        
        /**
         * The channel type travels in the arguments Bundle so readChannelArgument can read it back
         * after recreation; a null channel is stored as null and later read back as the empty
         * default.
         */
        fun newInstance(channelType: String?): DailyNewsFragment? {
            val fragment = DailyNewsFragment()
            val args = Bundle()
            args.putString(CHANNEL_TYPE, channelType)
            fragment.arguments = args
            return fragment
        }
    }
    
    private var channelType: String = ""
    /**
     * Status passed to the next fetchDailyNews call; only refreshIfNeeded sets STATUS_REFRESH, and
     * onRefresh switches it back to the load-more status right after fetching.
     */
    private var refreshType: Int = DailyNewsViewModel.getStatusLoadMore()
    
    /**
     * Lets the first onResume run refreshIfNeeded even when the fragment is not visible yet.
     */
    private var isFirstLoad = true
    
    /**
     * Assigned in initViews before the idle-scroll listener that posts it is added, so the
     * listener never sees it uninitialized.
     */
    private lateinit var scrollCheckRunnable: Runnable
    
    private lateinit var binding: FragmentMainHomeBinding
    private var recyclerView: RecyclerView? = null
    private var adapter: DailyNewsAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var viewModel: DailyNewsViewModel? = null
    private val jokeViewModel: DailyJokeViewModel by viewModel()
    private var footerViewModel: FooterAnimationViewModel? = null
    
    var pullUpText: String = ""
    var enterDiscoverText: String = ""
    
    private var footBinding: DailyNewsFootBinding? = null
    private var updateImgReceiver: UpdateImgReceiver? = null
    
    /**
     * Uptime in milliseconds when the fragment last became visible, or UNSET_TIME while hidden.
     */
    private var resumeTime = UNSET_TIME
    
    private var networkChangeReceiver = NetworkChange()
    
    /**
     * Updated by networkChangeListener; while false, an idle scroll does not schedule the
     * auto-play check.
     */
    var networkAvailable = true
    
    /**
     * Adapter real position of the playing card or carousel item, or -1 after a card stop; it is
     * used in reports and click handling.
     */
    private var playingPosition: Int = -1
    
    /**
     * True between onBecomeVisible and onBecomeHidden; it keeps listener registration and
     * stay-time reporting to one run per transition, and the scroll check and carousel events are
     * ignored while it is false.
     */
    private var isPlayerResumed: Boolean = false
    
    private var carouselPager: UltraViewPager? = null
    
    /**
     * Chooses the receiver group and the stopPlay branch. The scroll check sets it to false before
     * scanning and sets it back to true only when a fully visible carousel is found.
     */
    var isCarouselMode = true
    
    /**
     * Index inside the carousel from the last VideoPlayEvent, reported as the position of a
     * carousel click.
     */
    private var carouselPosition = -1
    
    private var shareDialog: ShareDialogLite? = null
    
    var isCurrentVideo: Boolean = false
    
    /**
     * Bean that is currently playing, or null. playVideoInCard compares against it to avoid
     * restarting the same video on repeated idle checks.
     */
    var currentBean: BaseNewsBean? = null
    
    private var currentContainer: View? = null
    
    var calendarTime = "700101"
    
    /**
     * Milliseconds of card playback gathered over earlier completions; for example, a start at
     * 1000 and a completion at 6000 add 5000 here.
     */
    private var durationToDetach: Long = 0
    
    /**
     * Wall-clock time of the last card playback start, or 0 when nothing has been timed since the
     * last stop.
     */
    private var durationToPause: Long = 0
    
    /**
     * Carousel cover view, hidden 100 ms after playback starts and shown again by stopPlay.
     */
    private var currentPlayerView: View? = null
    
    var currentItemView: View? = null
    
    /**
     * Card item view whose play icon and time label were hidden for playback; stopPlay shows them
     * again.
     */
    private var playingItemView: View? = null
    
    /**
     * Lets the video cache preload ahead by finding a URL's position in the view model's videoUrls
     * list. This runs on every startPlayback, which replaces the listener and then calls start().
     */
    private fun setupProxyListener() {
        VideoCacheManager.getInstance(CommonUtil.getApplication()).setProxyListener(object : ProxyListener {
            override fun getIndex(url: String?): Long {
                // An empty URL or a null list gives 0, while a URL missing from the list gives -1
                // from indexOf.
                if (!url.isNullOrEmpty()) {
                    viewModel?.videoUrls?.let {
                        return it.indexOf(url).toLong()
                    }
                }
                return 0
            }
            
            override fun getNextVideoItem(url: String?): String? {
                if (!url.isNullOrEmpty()) {
                    viewModel?.videoUrls?.let {
                        val index = it.indexOf(url)
                        // Only indices up to size - 2 have a successor; with three URLs, index 1
                        // returns the URL at index 2 and index 2 returns null.
                        if (index in 0 until it.size - 1) {
                            return it[index + 1]
                        }
                    }
                }
                return null
            }
            
            override fun getCountPreload(): Int = 2
        })
        VideoCacheManager.getInstance(CommonUtil.getApplication()).start()
    }
    
    private fun readChannelArgument() {
        arguments?.let {
            channelType = it.getString(CHANNEL_TYPE, "")
        }
    }
    
    /**
     * Refreshes only when the view model reports the previous request expired and no refresh is
     * already running; autoRefresh leads to onRefresh, which uses the STATUS_REFRESH set here.
     */
    private fun refreshIfNeeded() {
        viewModel?.let { model ->
            if (model.isRequestExpired()) {
                binding.refreshNews.let { refreshLayout ->
                    if (!refreshLayout.isRefreshing) {
                        CommonLogger.logDebugWithTag(TAG, "start refresh daily news report")
                        refreshType = DailyNewsViewModel.STATUS_REFRESH
                        refreshLayout.autoRefresh()
                    }
                }
            } else {
                CommonLogger.logDebugWithTag(TAG, "time is not satisfy")
            }
        }
    }
    
    /**
     * With true, registers this fragment for player, error and receiver events and installs the
     * receiver group that matches isCarouselMode. With false, it undoes each step and resets the
     * render scale type away from the CENTER_CROP used for carousel videos.
     */
    private fun updatePlayer(play: Boolean) {
        if (play) {
            NewsPlayer.getInstance().addOnPlayerEventListener(this)
            NewsPlayer.getInstance().addOnErrorEventListener(this)
            NewsPlayer.getInstance().addOnReceiverEventListener(this)
            if (isCarouselMode) {
                NewsPlayer.getInstance().setReceiverGroup(
                    ReceiverGroupManager.getInstance().createCarouselGroup(CommonUtil.getApplication())
                )
            } else {
                NewsPlayer.getInstance().setReceiverGroup(
                    ReceiverGroupManager.getInstance().createCardGroup(CommonUtil.getApplication())
                )
            }
        } else {
            val renderView = NewsPlayer.getInstance().renderView
            renderView?.setScaleType(RenderTextureView.TextureViewScaleType.NO_SCALE_TYPE)
            NewsPlayer.getInstance().removePlayerEventListener(this)
            NewsPlayer.getInstance().removeErrorEventListener(this)
            NewsPlayer.getInstance().removeReceiverEventListener(this)
            NewsPlayer.getInstance().setReceiverGroup(null)
        }
    }
    
    /**
     * Unregisters any earlier receiver first, so a repeated onCreateView leaves only one local
     * receiver for the image update action.
     */
    private fun registerUpdateImgReceiver() {
        updateImgReceiver?.let {
            LocalBroadcastManager.getInstance(CommonUtil.getApplication()).unregisterReceiver(it)
        }
        updateImgReceiver = UpdateImgReceiver()
        val filter = IntentFilter()
        filter.addAction("joke_update_img_action")
        LocalBroadcastManager.getInstance(CommonUtil.getApplication())
            .registerReceiver(updateImgReceiver!!, filter)
    }
    
    /**
     * Starts the stay-time clock, then checks exposure after 200 ms so the list has laid out.
     * startPlayback only prepares the player; a video starts later from the scroll check or a
     * carousel event.
     */
    private fun onBecomeVisible() {
        if (!isPlayerResumed) {
            isPlayerResumed = true
            if (resumeTime == UNSET_TIME) {
                resumeTime = SystemClock.uptimeMillis()
            }
            Handler(Looper.getMainLooper()).postDelayed({
                adapter?.checkExposure(recyclerView)
            }, 200)
            startPlayback()
        }
    }
    
    /**
     * Removes the player listeners, stops any playback, pauses the carousel auto-scroll, stops
     * headset listening and pauses the cache proxy, in that order.
     */
    private fun releasePlayer() {
        updatePlayer(false)
        stopPlay()
        if (isCarouselMode) {
            carouselPager?.stopAutoScroll()
        }
        HeadsetStateHolder.stopListening()
        VideoCacheManager.getInstance(CommonUtil.getApplication()).pause()
    }
    
    /**
     * Reports the time spent visible as a millisecond string, for example visible at uptime 10000
     * and hidden at 25000 reports "15000", then releases the player.
     */
    private fun onBecomeHidden() {
        if (isPlayerResumed) {
            isPlayerResumed = false
            if (resumeTime != UNSET_TIME) {
                val currentTime = SystemClock.uptimeMillis()
                val duration = currentTime - resumeTime
                NewsReportUtils.reportStayTime(channelType, duration.toString(), "")
                resumeTime = UNSET_TIME
            }
            releasePlayer()
        }
    }
    
    private fun startPlayback() {
        isCurrentVideo = false
        setupProxyListener()
        updatePlayer(true)
        if (isCarouselMode) {
            carouselPager?.startAutoScroll()
        }
        HeadsetStateHolder.startListening()
        VideoCacheManager.getInstance(CommonUtil.getApplication()).resume()
    }
    
    /**
     * In carousel mode this always clears the carousel views and stops and resets the player. In
     * card mode it acts only when currentBean is a SmallVideoBean, and otherwise does nothing.
     */
    private fun stopPlay() {
        if (isCarouselMode) {
            currentPlayerView?.visibility = View.VISIBLE
            currentPlayerView = null
            currentContainer = null
            currentBean = null
            NewsPlayer.getInstance().stop()
            NewsPlayer.getInstance().reset()
        } else {
            currentBean?.let { bean ->
                if (bean is SmallVideoBean) {
                    bean.isFirstAutoPlayState = 0
                    // Adds the running segment to the stored total; with 5000 ms stored and a
                    // start 3000 ms ago, 8000 is reported. The report is skipped when
                    // itemClickCallback has already written a list play time.
                    if (durationToPause > 0) {
                        durationToDetach += System.currentTimeMillis() - durationToPause
                        if (bean.listPlayTime == 0L) {
                            VideoReportHelper.report(bean, calendarTime, channelType, 0, durationToDetach, durationToDetach, playingPosition)
                        }
                    }
                    bean.listPlayTime = 0
                    durationToDetach = 0
                    durationToPause = 0
                    playingPosition = -1
                    currentBean = null
                    playingItemView?.let {
                        it.findViewById<ImageView>(R.id.img_play)?.visibility = View.VISIBLE
                        it.findViewById<TextView>(R.id.tv_time)?.visibility = View.VISIBLE
                    }
                    playingItemView = null
                    NewsPlayer.getInstance().attachContainer(null)
                    NewsPlayer.getInstance().stop()
                }
            }
        }
    }
    
    /**
     * Runs on every non-zero scroll delta and measures the carousel pager or the playing card's
     * video container, stopping playback once it drops below the threshold.
     */
    private fun updatePlayStateWhenScroll() {
        currentBean?.let {
            var currentVisiblePercent = 0
            if (isCarouselMode) {
                currentVisiblePercent = NewsReportUtils.getVisiblePercent(carouselPager)
            } else {
                val container = playingItemView?.findViewById<RelativeLayout>(R.id.video_container)
                currentVisiblePercent = NewsReportUtils.getVisiblePercent(container)
            }
            if (currentVisiblePercent < PLAY_VISIBLE_THRESHOLD) {
                stopPlay()
            }
        }
    }
    
    /**
     * Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed even
     * though the view model outlives it.
     */
    private fun observeViewModel() {
        viewModel?.let { model ->
            activity?.let { act ->
                model.newsList.observe(viewLifecycleOwner, Observer {
                    it?.let { pair ->
                        val position = pair.first
                        val list = pair.second
                        binding.refreshNews.let { refreshLayout ->
                            refreshLayout.finishRefreshWithMessage(true, ResourceUtils.getString(R.string.daily_is_refreshed))
                        }
                        if (!list.isNullOrEmpty()) {
                            if (position == DailyNewsViewModel.STATUS_REFRESH || position == DailyNewsViewModel.getStatusLoadMore()) {
                                adapter?.replaceData(list)
                            } else {
                                adapter?.addData(list)
                            }
                        }
                    }
                })
                model.errorLiveData.observe(viewLifecycleOwner, Observer {
                    it?.let { pair ->
                        if (TextUtils.isEmpty(pair.second)) {
                            binding.refreshNews.finishRefreshWithMessage(false, ResourceUtils.getString(R.string.news2345_list_refresh_error))
                        } else {
                            binding.refreshNews.finishRefreshWithMessage(false, pair.second)
                        }
                    }
                })
            }
        }
    }
    
    private fun initViews(inflater: LayoutInflater, container: ViewGroup?) {
        recyclerView = binding.ryMainHome
        
        val refreshLayout = binding.refreshNews
        refreshLayout.setOnMultiListener(RefreshMultiListener(this))
        // Any playback is stopped before fetching, and refreshType returns to the load-more status
        // so that only a refresh started by refreshIfNeeded carries STATUS_REFRESH.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                stopPlay()
                viewModel?.let { model ->
                    model.fetchDailyNews(refreshType, reportChannelType = channelType)
                    refreshType = DailyNewsViewModel.getStatusLoadMore()
                }
            }
            
            // Load-more fetches nothing here; it posts an empty value to mediaLiveData and closes
            // the footer at once.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel?.mediaLiveData?.postValue("")
                refreshLayout.finishLoadMore(0)
            }
        })
        
        val refreshHeader = binding.refreshHeader
        refreshHeader.setColor(resources.getColor(R.color.news2345_ff7272))
        binding.refreshNews.setEnableOverScrollDrag(false)
        binding.refreshNews.setMsgHeader(refreshHeader)
        
        layoutManager = AdLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.layoutManager = layoutManager
        
        val concatAdapter = DailyNewsAdapter(jokeViewModel, this)
        adapter = concatAdapter
        
        // The first callback enqueues a report for each exposed item and marks its bean as
        // reported. The second callback decides which items count as exposed, and an item without
        // data counts as exposed.
        concatAdapter.setExposureCallbacks({ expList ->
            expList.forEach {
                val itemData = it.data
                if (itemData != null) {
                    val bean = itemData as BaseNewsBean
                    // The report item carries the bean's id, title, link and report data.
                    val easyBean = NewsReportHelper.createReportEvent(bean)
                    CommonLogger.logDebugWithTag(TAG, easyBean.title)
                    easyBean.channelType = channelType
                    easyBean.position = it.position
                    easyBean.globalPosition = it.position
                    bean.iSetIsReport(true)
                    ReportManager.getInstance().enqueueNews(easyBean)
                }
            }
        }, { expItem ->
            val itemData = expItem.data
            if (itemData != null) {
                val item = itemData as BaseNewsBean
                // carousel items and already reported items are not exposed again
                item.newsType != 6 && !item.iIsReport()
            } else true
        })
        
        pullUpText = resources.getString(R.string.daily_text_pull_up)
        enterDiscoverText = resources.getString(R.string.daily_text_enter_discover)
        // The footer is bound to footerViewModel, whose title and visibility onFooterMoving
        // updates while the footer is dragged.
        val headBinding = DataBindingUtil.inflate<DailyNewsFootBinding>(inflater, R.layout.home_daily_news_fresh_item, container, false)
        footBinding = headBinding
        headBinding.setLifecycleOwner(this)
        headBinding.viewModel = footerViewModel
        concatAdapter.addFooterView(headBinding.root)
        
        val view = layoutInflater.inflate(R.layout.news2345_empty_layout, null)
        view.findViewById<View>(R.id.fl_loading)?.setBackgroundResource(R.drawable.news2345_daily_news_loading)
        concatAdapter.setEmptyView(view)
        recyclerView!!.adapter = concatAdapter
        
        recyclerView!!.addOnScrollListener(concatAdapter.getExposureScrollListener())
        
        // Looks for the first fully visible video card or carousel and starts playing it
        scrollCheckRunnable = Runnable {
            if (!isPlayerResumed) return@Runnable
            val first = layoutManager!!.findFirstVisibleItemPosition()
            val last = layoutManager!!.findLastVisibleItemPosition()
            // Clearing carousel mode first means a scan that finds nothing leaves the fragment in
            // card mode.
            isCarouselMode = false
            for (i in first..last) {
                val holder = recyclerView!!.findViewHolderForLayoutPosition(i)
                val view = holder?.itemView
                if (view == null || adapter == null) continue
                val listAdapter = adapter!!
                // getItem uses the layout position, while getRealPosition gives the position
                // stored for playback and reports.
                val item = listAdapter.getItem(i) as BaseNewsBean?
                var newsType: Int? = item?.newsType
                // Items with newsType 3 are played in their card only when the video container is
                // fully on screen; the loop returns at the first match.
                if (newsType == 3) {
                    val videoContainer = view.findViewById<View>(R.id.video_container)
                    if (videoContainer != null && NewsReportUtils.getVisiblePercent(videoContainer) >= FULL_VISIBLE_PERCENT) {
                        NewsPlayer.getInstance().setReceiverGroup(
                            ReceiverGroupManager.getInstance().createCardGroup(CommonUtil.getApplication())
                        )
                        currentItemView = view
                        playVideoInCard(view, item, listAdapter.getRealPosition(i))
                        return@Runnable
                    }
                } else if (newsType == 6) {
                    val carouselView = view.findViewById<View>(R.id.carousel_pager)
                    if (carouselView != null && NewsReportUtils.getVisiblePercent(carouselView) >= FULL_VISIBLE_PERCENT) {
                        currentItemView = view
                        isCarouselMode = true
                        // For a carousel the check only records the pager and its position; the
                        // video itself starts when handleCarousePlayEvent receives a
                        // VideoPlayEvent.
                        playingPosition = listAdapter.getRealPosition(i)
                        carouselPager = carouselView as UltraViewPager
                        NewsPlayer.getInstance().setReceiverGroup(
                            ReceiverGroupManager.getInstance().createCarouselGroup(CommonUtil.getApplication())
                        )
                        return@Runnable
                    }
                }
            }
        }
        
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Each idle state removes the pending check and posts a new one 300 ms later, so a
                // series of flings triggers a single check after the last stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ThreadUtils.removeCallbacks(scrollCheckRunnable)
                    if (networkAvailable) {
                        ThreadUtils.postDelayed(scrollCheckRunnable, 300L)
                    }
                }
            }
            
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx != 0 || dy != 0) {
                    updatePlayStateWhenScroll()
                }
            }
        })
        
        // The 500 ms delay is followed by a context check, so the joke view model is attached only
        // if the activity is still usable.
        Handler().postDelayed({
            if (ContextUtils.checkContext(activity)) {
                jokeViewModel.onViewAttached(recyclerView!!)
            }
        }, 500L)
    }
    
    private val networkChangeListener = object : NetworkChange.INetworkChangeInterface {
        override fun onChange(networkType: Int) {
            // networkType 1 counts as available and resumes the cache proxy; any other value
            // pauses it and blocks the idle auto-play check.
            if (networkType == 1) {
                networkAvailable = true
                VideoCacheManager.getInstance(CommonUtil.getApplication()).resume()
            } else {
                networkAvailable = false
                VideoCacheManager.getInstance(CommonUtil.getApplication()).pause()
            }
        }
    }
    
    /**
     * Stops playback and jumps to the top before refreshing; unlike refreshIfNeeded, it passes the
     * load-more status and skips the expiry check.
     */
    fun refreshCurrentNewsList() {
        stopPlay()
        recyclerView!!.scrollToPosition(0)
        binding.refreshNews.let { refreshLayout ->
            if (!refreshLayout.isRefreshing) {
                refreshType = DailyNewsViewModel.getStatusLoadMore()
                refreshLayout.autoRefresh()
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeDataLikeStatus(event: LikeStatusEvent?) {
        // Like updates apply only while both the activity and this fragment are visible.
        if (event != null && ContextUtils.isActivityVisible(activity) && isVisible) {
            DetailPageHelper.updateLikeStatus(layoutManager, adapter, event)
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dealLogoutRefresh(event: LogoutEvent?) {
        if (ContextUtils.checkContext(activity)) {
            DetailLikeHelper.reset()
            try {
                adapter?.dataList?.let { list ->
                    if (list.isNotEmpty()) {
                        val newsList = list.filterIsInstance<NewsLikeBean>()
                        newsList.forEach {
                            it.likeState = 0
                            it.praise = 0
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCarousePlayEvent(event: VideoPlayEvent) {
        // Carousel events are ignored unless the last scroll check selected a carousel and the
        // fragment is visible.
        if (isCarouselMode && isPlayerResumed) {
            if (event.isStop) {
                stopPlay()
                // A stop event clears playback through stopPlay and resets the carousel index to
                // 0.
                carouselPosition = 0
            } else {
                currentBean = event.bean
                carouselPosition = event.position
                NewsPlayer.getInstance().attachContainer(event.binding.playerContainer)
                NewsPlayer.getInstance().attachCallback(this)
                // The carousel's swipe video is played through the cache proxy URL, center-cropped
                // inside the event's player container, with the cover view remembered so that it
                // can be hidden after start.
                val proxyUrl = VideoCacheManager.getInstance(CommonUtil.getApplication()).getProxyUrl(event.bean.swipeVideo)
                val source = DataSource(proxyUrl)
                currentPlayerView = event.binding.coverView
                currentContainer = event.binding.playerContainer
                NewsPlayer.getInstance().setReceiverGroup(
                    ReceiverGroupManager.getInstance().createCarouselGroup(CommonUtil.getApplication())
                )
                NewsPlayer.getInstance().renderView.setScaleType(RenderTextureView.TextureViewScaleType.CENTER_CROP)
                NewsPlayer.getInstance().play(source)
            }
        }
    }
    
    private fun registerEventBus() {
        EventBusHelper.registerIfNotRegistered(this)
    }
    
    private fun unregisterEventBus() {
        EventBusHelper.unregister(this)
    }
    
    private val headsetPlugReceiver = HeadsetPlugReceiver()
    
    /**
     * The view model comes from the activity's ViewModelProvider, so it is shared with other
     * fragments of that activity. The headset and network receivers and the EventBus registration
     * made here are undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = activity?.let { ViewModelProvider(it)[DailyNewsViewModel::class.java] }
        footerViewModel = get<FooterAnimationViewModel>()
        readChannelArgument()
        activity?.registerReceiver(headsetPlugReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG).apply { addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED) })
        networkChangeReceiver.setChangeListener(networkChangeListener)
        activity?.registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        registerEventBus()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding has to exist before initViews, which reads the refresh layout and list from
        // it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_home, container, false)
        
        initViews(inflater, container)
        
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)
        
        // Shows the cached news list while the list is still empty
        CoroutineScope(Dispatchers.IO).launch {
            val localNews = PopNewsCacheUtil.getString("key_daily_news_history", "")
            if (!TextUtils.isEmpty(localNews)) {
                viewModel?.let { model ->
                    val localData = JsonUtils.parseList(localNews, NewsItemBean::class.java)
                    val list = model.convertNewsList(localData, 1, channelType)
                    withContext(Dispatchers.Main.immediate) {
                        if (adapter?.dataList != null && adapter!!.dataList.size <= 0) {
                            adapter?.replaceData(list)
                        }
                    }
                }
            }
        }
        
        observeViewModel()
        registerUpdateImgReceiver()
        return binding.root
    }
    
    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        activity?.unregisterReceiver(headsetPlugReceiver)
        activity?.unregisterReceiver(networkChangeReceiver)
        updateImgReceiver?.let {
            LocalBroadcastManager.getInstance(CommonUtil.getApplication()).unregisterReceiver(it)
        }
        if (shareDialog != null && shareDialog!!.isShowing) {
            shareDialog!!.dismiss()
            shareDialog = null
        }
    }
    
    /**
     * At percent 0.6 the footer shows the pull-up text and stays hidden, and at 1.0 or more it
     * shows the discover text and becomes visible. LiveData is written only when the title
     * changes.
     */
    override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float) {
        var text: String
        var visible: Boolean
        text = if (percent >= 1.0f) {
            enterDiscoverText
        } else {
            pullUpText
        }
        visible = percent >= 1.0f
        footerViewModel?.let { model ->
            if (!TextUtils.equals(model.titleLiveData.value, text)) {
                model.visibleLiveData.value = visible
                model.titleLiveData.value = text
            }
        }
    }
    
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The expiry refresh check runs before playback is set up when the fragment is shown
        // again.
        if (!hidden) {
            refreshIfNeeded()
        }
        if (!hidden) {
            onBecomeVisible()
        } else {
            onBecomeHidden()
        }
    }
    
    override fun onPause() {
        super.onPause()
        // Only the fragment the pager marks as visible to the user reports stay time and releases
        // the player on pause.
        if (userVisibleHint) {
            onBecomeHidden()
        }
    }
    
    private fun onVideoChanged() {
    }
    
    /**
     * In card mode this records the start time; the first-auto-play report fires only when the
     * state is -1, and stopPlay sets it to 0, so each bean reports it once at most. In carousel
     * mode the cover is hidden 100 ms later.
     */
    private fun onVideoStart() {
        if (!isCarouselMode) {
            currentBean?.let { bean ->
                if (bean !is SmallVideoBean) return@let
                durationToPause = System.currentTimeMillis()
                if (bean.isFirstAutoPlayState == -1) {
                    bean.isFirstAutoPlayState = 1
                    VideoReportHelper.reportAutoPlayStart(bean, calendarTime, playingPosition, channelType)
                }
            }
        } else {
            ThreadUtils.postDelayed({
                currentPlayerView?.visibility = View.GONE
            }, 100L)
        }
    }
    
    private fun onVideoPause() {
    }
    
    private fun onVideoResume() {
    }
    
    private fun onVideoStop() {
    }
    
    /**
     * Card completions add the elapsed segment to durationToDetach, and the video then loops by
     * replaying from position 0.
     */
    private fun onVideoComplete() {
        if (!isCarouselMode) {
            durationToDetach += System.currentTimeMillis() - durationToPause
        }
        NewsPlayer.getInstance().rePlay(0)
    }
    
    override fun onPlayViewDetach() {
    }
    
    /**
     * Routes the player's event codes to the onVideo handlers; codes not listed are ignored.
     */
    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99016 -> onVideoComplete()
            -99001 -> onVideoChanged()
            -99007 -> onVideoStop()
            -99006 -> onVideoResume()
            -99005 -> onVideoPause()
            -99004 -> onVideoStart()
        }
    }
    
    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
    }
    
    /**
     * Code -106 opens the current item as if its card were clicked. Code -107 opens the carousel
     * bean and enqueues a click report with the list position and carousel index, plus an
     * analytics event split into video and news.
     */
    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -106 -> {
                this@DailyNewsFragment.itemClickCallback(currentItemView, currentBean, playingPosition)
            }
            -107 -> {
                activity?.let { act ->
                    currentBean?.let { bean ->
                        bean.onClick(act, playingPosition, 0, 15, 1)
                        val easyBean = NewsReportHelper.createReportEvent(bean)
                        easyBean.type = NewsReportUtils.TYPE_CLICK
                        easyBean.globalPosition = playingPosition
                        easyBean.position = carouselPosition
                        easyBean.channelType = bean.channelType
                        ReportManager.getInstance().enqueueClick(easyBean)
                        NewsAnalytics.onEvent("Carousel_click", if (NewsReportHelper.isVideo(bean)) "video" else "news")
                    }
                }
            }
        }
    }
    
    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            onBecomeVisible()
        }
        // Returns when there is no view model, or when the fragment is not visible and this is not
        // the first resume; a first resume always reaches refreshIfNeeded.
        if (viewModel == null || !isVisible && !isFirstLoad) {
            return
        }
        if (isFirstLoad) {
            CommonLogger.logDebugWithTag(TAG, "is first load")
        } else {
            CommonLogger.logDebugWithTag(TAG, "refresh onResume")
        }
        refreshIfNeeded()
        isFirstLoad = false
    }
    
    /**
     * Pager visibility changes start or release playback directly, and becoming visible also runs
     * the expiry refresh check.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onBecomeVisible()
            refreshIfNeeded()
        } else {
            onBecomeHidden()
        }
    }
    
    private fun playVideoInCard(itemView: View, bean: BaseNewsBean?, pos: Int) {
        // The same bean is not started twice, so repeated idle checks leave a running video alone.
        if (currentBean == bean) return
        if (isAdded) {
            playingItemView = itemView
            itemView.findViewById<ImageView>(R.id.img_play)!!.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_time)!!.visibility = View.GONE
            val container = itemView.findViewById<RelativeLayout>(R.id.player_container)
            NewsPlayer.getInstance().attachContainer(container)
            NewsPlayer.getInstance().attachCallback(this)
            // The card plays its newsUrl through the cache proxy; currentBean and playingPosition
            // are set only after play is called.
            val proxyUrl = VideoCacheManager.getInstance(CommonUtil.getApplication()).getProxyUrl(bean?.newsUrl)
            val source = DataSource(proxyUrl)
            NewsPlayer.getInstance().play(source)
            NewsPlayer.getInstance().renderView.setRenderOpaque(false)
            currentBean = bean
            playingPosition = pos
        }
    }
    
    inner class UpdateImgReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Refreshes the joke image only for the image-update action whose photo_from_type
            // extra equals the value compared here.
            if ("joke_update_img_action" == intent?.action) {
                val fromType = intent.getStringExtra("photo_from_type")
                if (TextUtils.equals(fromType, "dz_rb")) {
                    jokeViewModel.updateJokeImage()
                }
            }
        }
    }
    
    override fun itemClickCallback(view: View?, bean: BaseNewsBean?, pos: Int) {
        // Clicks within 1000 ms of the previous one are dropped.
        if (!ClickUtil.isFastClick(1000)) {
            val act = activity
            if (act == null) return
            isCurrentVideo = currentBean == bean
            // Clicking the card that is playing stores the total list play time, for example a
            // start 3000 ms ago plus 5000 accumulated gives 8000; a non-zero value later stops
            // stopPlay from sending its own report.
            if (isCurrentVideo && currentBean is SmallVideoBean) {
                val small = currentBean as SmallVideoBean?
                if (durationToPause > 0) {
                    small!!.listPlayTime = System.currentTimeMillis() - durationToPause + durationToDetach
                }
            }
            bean?.let {
                DailyNewsNavigator.open(it, act, pos, channelType, 1, 1)
            }
        }
    }
    
    override fun onMoreClickCallback(item: BaseNewsBean, position: Int) {
        // Debounced at 200 ms; the dialog is kept in shareDialog so onDestroy can dismiss it if it
        // is still showing, and it is shown only when isAvailable() returns true.
        if (!ClickUtil.isFastClick(200)) {
            val detailExtra = DailyNewsMapper.toNewsListDataModel(item)
            val dialog = ShareBuilder()
                .setActivity(activity)
                .setShareLink("")
                .setTitle(item.title)
                .setContent(item.title)
                .setShareExtra(DetailBottomHelper.getInstance().buildShareExtra(detailExtra))
                .setShareImageUrl(item.shareUrl)
                .setShareCallback(ShareCallback())
                .setNewsItemModel(detailExtra)
                .setShareScene(1)
                .createDialog()
            shareDialog = dialog
            if (dialog != null && dialog.isAvailable()) {
                dialog.show()
            }
        }
    }
}
