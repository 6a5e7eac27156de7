/*
 * Plays a vertically paged feed of short videos through one shared NewsPlayer, whose video
 * container is moved onto whichever page the layout manager reports as selected. Setup in init
 * builds the slide-back layout and the binding, then wires the task progress view, the player
 * listeners and the caching proxy. The first video is started from the task guide callbacks.
 * Player events keep a running play-time total, and onBackPressed combines it with the page
 * duration from onResume into one exposure report. EventBus events for fling, share and praise are
 * received from onCreate until onDestroy.
 */
package com.beltemex.smallvideo.activity

import android.app.Activity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alneria.util.ThreadUtils
import com.alneria.util.EventBusHelper
import com.alneria.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor
import com.zensanor.commonlib.CommonUtil
import com.zensanor.commonlib.utils.ContextUtils
import com.beltemex.R
import com.beltemex.databinding.SmallVideoBinding
import com.beltemex.absservice.base.IBaseDetailFragment
import com.beltemex.absservice.databinding.DataBindingActivity
import com.beltemex.absservice.service.UserService
import com.beltemex.absservice.service.TaskServiceProxy
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator
import com.beltemex.absservice.task.nestask.interfaze.ISmallVideoTaskManagerDelegator
import com.beltemex.absservice.task.nestask.interfaze.ITaskGuideListener
import com.alneria.util.ResourceUtils
import com.beltemex.absservice.utils.MotionEventMonitorFactory
import com.beltemex.bean.SmallVideoBean
import com.beltemex.event.video.FlingEvent
import com.beltemex.video.event.PraiseClickEvent
import com.beltemex.video.event.ShareClickEvent
import com.beltemex.video.helper.PraiseHandler
import com.beltemex.player.NewsPlayer
import com.beltemex.player.ReceiverGroupManager
import com.beltemex.report.adapter.ExposureAdapter
import com.beltemex.report.model.ExposureItem
import com.beltemex.main.daily.DailyNewsMapper
import com.beltemex.share.ShareBuilder
import com.beltemex.share.callback.ShareCallback
import com.beltemex.smallvideo.adapter.SmallVideoAdapter
import com.beltemex.smallvideo.viewmodel.SmallVideoViewModel
import com.beltemex.smallvideo.widget.OnViewPagerListener
import com.beltemex.smallvideo.widget.SmallVideoFeedSnapHelper
import com.beltemex.smallvideo.widget.SmallVideoLayoutManager
import com.beltemex.videocache.VideoCacheManager
import com.beltemex.videocache.ProxyListener
import com.teltetec.media.entity.DataSource
import com.teltetec.media.event.OnErrorEventListener
import com.teltetec.media.event.OnPlayerEventListener
import com.teltetec.media.receiver.OnReceiverEventListener
import com.teltetec.news.detailpage.helper.WatchHistoryHelper
import com.teltetec.news.detailpage.detailbottom.bean.DetailBottomHelper
import com.teltetec.news.detailpage.widget.swipeback.SlideBackLayout
import com.teltetec.news.list.weight.PraiseView

import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.get

@Route(path = "/detail/smallvideo")
class SmallVideoActivity : DataBindingActivity(), OnPlayerEventListener, OnErrorEventListener,
    OnReceiverEventListener, IBaseDetailFragment,
    NewsPlayer.PageDetachCallback {

    /**
     * Passed to the progress view manager and the task manager, and copied into
     * viewModel.category, where null becomes an empty string.
     */
    @JvmField
    @Autowired(name = "mediaId")
    var mediaId: String? = ""

    @JvmField
    @Autowired(name = "newsPosition")
    var newsPosition = 0

    /**
     * The only item added to the adapter in the code shown here, and the video that playFirstVideo
     * starts.
     */
    @JvmField
    @Autowired(name = "newsBean")
    var newsBean: SmallVideoBean? = null

    /**
     * Copied into viewModel.sourcePage, with null becoming an empty string.
     */
    @JvmField
    @Autowired(name = "channelType")
    var channelType: String? = ""

    /**
     * Added once into totalPlayTime on back press, so the reported play time includes this
     * passed-in amount.
     */
    @JvmField
    @Autowired(name = "videoPlayTime")
    var videoPlayTime = 0L

    /**
     * Starts at -1 so that the first selection of page 0 is not skipped as a repeat. It is also
     * the fallback index the cache proxy listener returns.
     */
    var currentPosition = -1
    /**
     * Zero means timing has not started. onResume sets it only while it is zero, so later resumes
     * keep the first timestamp.
     */
    private var pageDuration = 0L
    private var totalPlayTime = 0L
    /**
     * Start of the current play segment, or 0 when nothing is being timed. Closing a segment adds
     * its length to totalPlayTime.
     */
    private var playStartTime = 0L
    /**
     * Bean of the page currently playing, and null until a page is selected or playFirstVideo
     * runs. Play tracking, sharing and auto-praise all read it.
     */
    var currentBean: SmallVideoBean? = null
    private lateinit var adapter: SmallVideoAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: SmallVideoLayoutManager
    private lateinit var praiseView: PraiseView
    private lateinit var binding: SmallVideoBinding
    private lateinit var progressViewManager: IProgressViewManagerDelegator
    /**
     * Thumbnail of the current page, hidden once the first frame renders.
     */
    var thumbView: ImageView? = null

    /**
     * Resolved from the Koin container.
     */
    private val viewModel: SmallVideoViewModel = get()

    private val taskManager: ISmallVideoTaskManagerDelegator =
        TaskServiceProxy.getSmallVideoTaskManager()

    private val motionEventMonitor = MotionEventMonitorFactory.createMonitor(false)

    /**
     * Returns the single monitor created when the activity was constructed.
     */
    override fun getMotionEventMonitor(): MotionEventMonitor {
        return motionEventMonitor
    }

    private var supportTask = true

    /**
     * The order matters: binding must exist before initBindingViews, and progressViewManager must
     * be assigned before initTaskManager reads this lateinit field. Setting the slide-back layout
     * as the content view makes a slide gesture run the same onBackPressed path as the back
     * button.
     */
    override fun init(savedInstanceState: Bundle?) {
        val slideBackLayout = SlideBackLayout(this)
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.activity_small_video, slideBackLayout, false)
        slideBackLayout.attachContentView(contentView, this)
        slideBackLayout.setOnSlideBackListener {
            onBackPressed()
        }

        // The !! throws if the inflated layout has no generated binding, and the cast assumes that
        // binding is SmallVideoBinding.
        binding = DataBindingUtil.bind<ViewDataBinding>(contentView)!! as SmallVideoBinding
        setContentView(slideBackLayout)
        initBindingViews(binding)

        progressViewManager =
            TaskServiceProxy.getProgressViewManager(binding.root, false, mediaId)
        initTaskManager()
        registerPlayerListeners(true)
        initVideoCache()

        binding.setActivity(this)
        binding.setViewModel(viewModel)
        viewModel.category = mediaId ?: ""
        viewModel.sourcePage = channelType ?: ""
    }

    private fun initBindingViews(binding: SmallVideoBinding) {
        // The status bar height pushes the back and more buttons below the bar. The title mask
        // spans the bar plus 48 dp.
        val approximateHeight = ImmersionBar.getStatusBarHeight(this)
        (binding.back.layoutParams as RelativeLayout.LayoutParams).topMargin = approximateHeight
        (binding.moreBtn.layoutParams as RelativeLayout.LayoutParams).topMargin = approximateHeight
        binding.titleMask.layoutParams.height = approximateHeight + ResourceUtils.dpToPx(48f)
        // An empty click listener makes the mask clickable, so taps on it are consumed there.
        binding.titleMask.setOnClickListener {  }
        binding.back.setOnClickListener {
            onBackPressed()
        }
        binding.moreBtn.setOnClickListener {
            showShareDialog()
        }
        praiseView = binding.praiseView
        recyclerView = binding.recyclerView.apply {
            // With no item view cache and zero animation durations, pages leaving the screen are
            // not kept aside and page changes apply without animation.
            setItemViewCacheSize(0)
            itemAnimator?.apply {
                removeDuration = 0
                moveDuration = 0
                changeDuration = 0
                addDuration = 0
            }
        }
        layoutManager = SmallVideoLayoutManager(this)
        layoutManager.setRecycleChildrenOnDetach(true)
        layoutManager.snapHelper.setFooterListener(FooterShowListener())
        layoutManager.pageListener = object : OnViewPagerListener {
            override fun onInitComplete(i: Int, view: View) {
            }

            // Re-selecting the same position returns early, so the playing video is not restarted.
            // Otherwise the shared player's container moves to the new page before the new source
            // is played.
            override fun onPageSelected(i: Int, view: View, z: Boolean) {
                if (currentPosition == i) {
                    return
                }
                // An empty slot returns before any state changes, leaving the previous page
                // current.
                val bean = adapter.getItem(i) ?: return
                currentPosition = i
                currentBean = bean
                thumbView = view.findViewById(R.id.thumb)
                val videoView: FrameLayout = view.findViewById(R.id.small_video_container)!!
                NewsPlayer.getInstance().attachContainer(videoView)
                NewsPlayer.getInstance().attachCallback(this@SmallVideoActivity)

                val proxyUrl = VideoCacheManager.getInstance(this@SmallVideoActivity).getProxyUrl(bean.newsUrl)
                val hasCache =
                    VideoCacheManager.getInstance(this@SmallVideoActivity).isCached(proxyUrl)
                val newsPlayer = NewsPlayer.getInstance()
                // The network_resource flag is true only when the proxy reports the URL is not yet
                // cached.
                newsPlayer.receiverGroup.groupValue.putBoolean("network_resource", !hasCache)
                val dataSource = DataSource(proxyUrl)
                newsPlayer.play(dataSource)
            }

            override fun onPageRelease(i: Int, view: View, z: Boolean) {
            }
        }

        recyclerView.layoutManager = layoutManager
        adapter = SmallVideoAdapter()
        adapter.setExposureCallbacks(ExposureListener(), ExposureCheckListener())

        // The passed-in bean is registered in positionMap at index 0 so the cache proxy listener
        // can resolve its URL, and it is recorded in watch history.
        newsBean?.let {
            it.viewType = 32
            viewModel.positionMap[it.newsUrl] = 0
            adapter.addData(it)
            WatchHistoryHelper.record(DailyNewsMapper.toNewsListDataModel(it))
        }
        adapter.attachRecyclerView(recyclerView)
    }

    /**
     * The shared cache manager is released first, then given this activity's listener, then
     * started. The listener resolves URLs through viewModel.positionMap.
     */
    private fun initVideoCache() {
        VideoCacheManager.getInstance(this).release()
        VideoCacheManager.getInstance(this).setProxyListener(object : ProxyListener {
            // Example: a URL mapped to 0 returns 0. A null, empty, unmapped or negatively mapped
            // URL falls back to currentPosition, which is -1 before any selection.
            override fun getIndex(currentUrl: String?): Long {
                if (currentUrl.isNullOrEmpty()) {
                    return currentPosition.toLong()
                }

                val position = viewModel.positionMap[currentUrl] ?: return currentPosition.toLong()
                if (position >= 0) {
                    return position.toLong()
                }
                return currentPosition.toLong()
            }

            override fun getCountPreload(): Int {
                return 2
            }

            // Example: with three items and the URL mapped to position 1, this returns item 2's
            // URL. At position 2, the last one, it returns null, as it does for an unmapped URL.
            override fun getNextVideoItem(currentUrl: String?): String? {
                if (currentUrl.isNullOrEmpty()) {
                    return null
                }
                val currentPosition = viewModel.positionMap[currentUrl] ?: return null
                if (currentPosition < this@SmallVideoActivity.adapter.dataList.size - 1) {
                    val item =
                        this@SmallVideoActivity.adapter.getItem(currentPosition + 1) ?: return null
                    return item.newsUrl
                }
                return null
            }
        })
        VideoCacheManager.getInstance(this).start()
    }

    /**
     * Enabling adds all three listeners and installs a fresh receiver group. Disabling removes
     * them and clears the group's receivers.
     */
    private fun registerPlayerListeners(enable: Boolean) {
        if (enable) {
            NewsPlayer.getInstance().addOnPlayerEventListener(this)
            NewsPlayer.getInstance().addOnErrorEventListener(this)
            NewsPlayer.getInstance().addOnReceiverEventListener(this)
            NewsPlayer.getInstance()
                .setReceiverGroup(ReceiverGroupManager.getInstance().createReceiverGroup(this))
        } else {
            NewsPlayer.getInstance().removePlayerEventListener(this)
            NewsPlayer.getInstance().removeErrorEventListener(this)
            NewsPlayer.getInstance().removeReceiverEventListener(this)
            NewsPlayer.getInstance().receiverGroup?.clearReceivers()
        }
    }

    /**
     * The progress view is configured before it is handed to the task manager. Both guide outcomes
     * lead to playFirstVideo, so the first video waits for the guide decision.
     * onFetchTaskListSuccess calls initSmallVideoTask again after the task list fetch succeeds.
     */
    private fun initTaskManager() {
        if (supportTask) {
            progressViewManager.setActivityWeak(this)
            progressViewManager.initProgressView(3)
            taskManager.setProgressViewManagerWeakReference(progressViewManager)
            taskManager.setBaseDetailFragmentWeak(this)
            taskManager.setMediaId(mediaId)
            taskManager.setSupportTask(supportTask)
            taskManager.setTaskGuideListener(object : ITaskGuideListener {
                override fun dontNeedShowGuide() {
                    playFirstVideo()
                }

                override fun guideDismiss() {
                    playFirstVideo()
                }
            })
            val taskListManager = TaskServiceProxy.getTaskListDataManager()
            taskListManager?.tryFetchTaskList()

            taskManager.initSmallVideoTask()
        }
    }

    /**
     * Listeners, the cache and the player are torn down before the timings are computed. Example:
     * a segment started at 8000 and closed at 10000 adds 2000, and a videoPlayTime of 3000 adds
     * 3000 more to totalPlayTime.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        registerPlayerListeners(false)

        VideoCacheManager.getInstance(this).release()
        NewsPlayer.getInstance().reset()

        // pageDuration holds the timestamp taken in onResume (the page's opening, its click time)
        // until this line turns it into elapsed time. For example, resuming at 1000 and going back
        // at 6000 reports 5000 ms.
        val clickTime = pageDuration
        pageDuration = System.currentTimeMillis() - pageDuration
        // Closes an open play segment so time played up to the moment of going back is counted.
        if (playStartTime > 0L) {
            totalPlayTime += System.currentTimeMillis() - playStartTime
            playStartTime = 0L
        }
        totalPlayTime += videoPlayTime

        viewModel.reportExposure(currentBean, pageDuration, clickTime, totalPlayTime, 0)
        taskManager.onExitDetail(progressViewManager)
        overridePendingTransition(
            R.anim.news2345_hot_anim_no,
            R.anim.news2345_plugin_scale_out
        )
    }

    /**
     * The player is resumed only when it is attached to this activity, so a player used elsewhere
     * is left alone.
     */
    override fun onResume() {
        super.onResume()
        taskManager.onResume()
        if (pageDuration == 0L) {
            pageDuration = System.currentTimeMillis()
        }

        VideoCacheManager.getInstance(this).resume()

        if (NewsPlayer.getInstance().isAttachedTo(this)) {
            NewsPlayer.getInstance().resume()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering only if not already registered avoids duplicate EventBus deliveries.
        EventBusHelper.registerIfNotRegistered(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        NewsPlayer.getInstance().removePlayerEventListener(this)
        NewsPlayer.getInstance().removeErrorEventListener(this)
        NewsPlayer.getInstance().removeReceiverEventListener(this)
    }

    override fun onPause() {
        super.onPause()
        taskManager.onPause()
        NewsPlayer.getInstance().pause()
        VideoCacheManager.getInstance(this).pause()
    }


    /**
     * The praise icon's own click handler performs the like, and an already-liked bean is skipped
     * so the like is never toggled off. The handler returns if no page is snapped.
     */
    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
        // for a logged-in user, like the current video through its praise button
        if (eventCode == -105 && UserService.isLogin()) {
            val bean = currentBean
            if (bean != null && !bean.isLike) {
                val itemView = layoutManager.getSnapView() ?: return
                val iv = itemView.findViewById<ImageView>(R.id.item_video_show_praise_iv)
                iv?.performClick()
            }
        }
    }

    /**
     * Every error code, whatever its value, is reported to the task manager as a pause.
     */
    override fun onErrorEvent(eventCode: Int, bundle: Bundle?) {
        taskManager.monitoringSmallVideoClickPause()
    }

    /**
     * Codes that are not listed here are ignored.
     */
    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -99016 -> onPlayLoop()
            -99001 -> onPlaySourceSet()
            -99007 -> onPlayBufferStart()
            -99006 -> onPlayStarted()
            -99005 -> onPlayPaused()
            -99004 -> onPlayStartedFirstFrame()
        }
    }

    private fun onPlaySourceSet() {

    }

    private fun onPlayBufferStart() {

    }

    /**
     * Opens a play segment and reports play start for task tracking. It does nothing without a
     * current bean.
     */
    private fun onPlayStarted() {
        val bean = currentBean ?: return
        playStartTime = System.currentTimeMillis()
        taskManager.monitoringSmallVideoStartPlay(bean.newsId)
    }

    /**
     * Does the same as onPlayStarted and also hides the thumbnail, so the video's first frame
     * replaces it.
     */
    private fun onPlayStartedFirstFrame() {
        val bean = currentBean ?: return
        playStartTime = System.currentTimeMillis()
        taskManager.monitoringSmallVideoStartPlay(bean.newsId)
        thumbView?.visibility = View.GONE
    }

    /**
     * Example: a segment started at 4000 and paused at 9000 adds 5000. Resetting to 0 means a
     * second pause adds nothing.
     */
    private fun onPlayPaused() {
        taskManager.monitoringSmallVideoClickPause()
        if (playStartTime > 0L) {
            totalPlayTime += System.currentTimeMillis() - playStartTime
            playStartTime = 0L
        }
    }

    /**
     * Closes the finished segment and opens the next one at the same instant, then replays from
     * the start and reports the end of play. If no segment is open, no time is added and none is
     * opened.
     */
    private fun onPlayLoop() {
        if (playStartTime > 0L) {
            totalPlayTime += System.currentTimeMillis() - playStartTime
            playStartTime = System.currentTimeMillis()
        }
        NewsPlayer.getInstance().rePlay(0)
        currentBean?.let {
            taskManager.monitoringSmallVideoEndPlayForImmersive(it.newsId)
        }
    }

    override fun onFetchTaskListSuccess() {
        taskManager.initSmallVideoTask()
    }

    /**
     * Delegates to ContextUtils.checkContext on this activity.
     */
    override fun isAdded(): Boolean {
        return ContextUtils.checkContext(this)
    }

    override fun getDotaskTipsView(): ViewGroup? = null

    override fun getActivity(): Activity {
        return this
    }

    override fun isPayCoin() {
    }

    override fun onPlayViewDetach() {
    }

    /**
     * Runs 200 ms later on the main thread and returns if position 0 has no view holder yet.
     * Setting currentPosition to 0 makes a later onPageSelected(0) return early. Playback starts
     * only if the player is not already playing.
     */
    private fun playFirstVideo() {
        ThreadUtils.postDelayed({
            newsBean?.let {
                val holder = recyclerView.findViewHolderForLayoutPosition(0) ?: return@postDelayed
                currentBean = it
                currentPosition = 0
                thumbView = holder.itemView.findViewById(R.id.thumb)
                val videoView: FrameLayout =
                    holder.itemView.findViewById(R.id.small_video_container)!!
                NewsPlayer.getInstance().attachContainer(videoView, false)
                NewsPlayer.getInstance().attachCallback(this@SmallVideoActivity)
                if (!NewsPlayer.getInstance().isPlaying) {
                    val proxyUrl = VideoCacheManager.getInstance(this@SmallVideoActivity).getProxyUrl(it.newsUrl)
                    val hasCache =
                        VideoCacheManager.getInstance(this@SmallVideoActivity).isCached(proxyUrl)
                    val newsPlayer = NewsPlayer.getInstance()
                    newsPlayer.receiverGroup.groupValue.putBoolean("network_resource", !hasCache)
                    val dataSource = DataSource(proxyUrl)
                    newsPlayer.play(dataSource)
                }
            }
        }, 200)
    }


    /**
     * EventBus subscribers ignore null events. A fling takes the same path as the back button.
     */
    @Subscribe
    fun onFlingBack(event: FlingEvent?) {
        if (event != null) {
            onBackPressed()
        }
    }

    @Subscribe
    fun onShareClick(event: ShareClickEvent?) {
        if (event != null) {
            showShareDialog()
        }
    }

    @Subscribe
    fun onPraiseClick(event: PraiseClickEvent?) {
        if (event != null) {
            PraiseHandler.handle(this)
        }
    }

    /**
     * Does nothing until a page is current. The title serves as both title and content, and the
     * panel is shown only if it reports that it is available.
     */
    private fun showShareDialog() {
        val bean = currentBean ?: return
        val dataModel = DailyNewsMapper.toNewsListDataModel(bean)
        val dialog = ShareBuilder()
            .setActivity(this)
            .setTitle(dataModel.iGetTitle())
            .setContent(dataModel.iGetTitle())
            .setShareLink(dataModel.shareUrl)
            .setShareCallback(ShareCallback())
            .setNewsItemModel(dataModel)
            .setNewsBean(bean)
            .setShowFontSize(false)
            .setShowRefresh(false)
            .setShowReport(true)
            .setShowDislike(true)
            .setContentListener(NewsContentCallback())
            .setShareScene(14)
            .setShareExtra(DetailBottomHelper.getInstance().buildShareExtra(dataModel))
            .createPanel()
        if (dialog.isAvailable()) {
            dialog.show()
        }
    }

    /**
     * Returns false for every item.
     */
    class ExposureCheckListener : ExposureAdapter.ExposureCheckCallback<SmallVideoBean> {
        override fun invoke(p1: ExposureItem<SmallVideoBean>): Boolean {
            return false
        }
    }

    class ExposureListener : ExposureAdapter.ExposureExpCallback<SmallVideoBean> {
        override fun invoke(p1: ArrayList<ExposureItem<SmallVideoBean>>) {

        }
    }

    class FooterShowListener : SmallVideoFeedSnapHelper.OnShowFooterListener {
        override fun onShowFooter(showFooter: Boolean) {
        }
    }

    /**
     * Only the dislike and report actions give feedback, each a toast. Text size and refresh are
     * ignored.
     */
    class NewsContentCallback : ShareBuilder.NewsContentListener {
        override fun changeNewsTextSize(auto: Int) {

        }

        override fun refreshNews() {
        }

        override fun onUninterestedClick(data: String?) {
            ToastUtils.showToast(CommonUtil.getApplication(), R.string.news2345_dislike_toast)
        }

        override fun onReportClick() {
            ToastUtils.showToast(CommonUtil.getApplication(), R.string.news2345_report_success)
        }
    }
}
