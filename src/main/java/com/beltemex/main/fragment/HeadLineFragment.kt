/*
 * Runs the home headline screen: a search box whose playback starts and stops with the fragment's
 * visibility, a horizontal strip of top items, a cached top background image, a reward counter
 * with a video ad view, an optional speed-up bar, and a news child fragment supplied by
 * SdkNewsHelper. initView binds the views, wires the strip's scroll listener and adapter, and then
 * calls initTopScroll, which renders cached strip data, attaches the news fragment and sizes the
 * background. Hide, user-hint, pause and resume events all pass through updateSearchStatus. The
 * scroll listener and homeTopScrollUi share lastVisiblePosition, which marks how far strip
 * exposures have already been reported. Between initView and onDestroyView the fragment observes
 * TimeRewardNotifier and moves the search box clear of the reward views.
 */
package com.beltemex.main.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alneria.util.ScreenUtils
import com.seltarel.light2345.baseservice.base.BaseFragment
import com.seltarel.light2345.baseservice.utils.JsonUtils
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import com.beltemex.R
import com.beltemex.absservice.service.BrowserLauncher
import com.beltemex.absservice.service.UserService
import com.beltemex.absservice.slstatistics.PropEvent
import com.beltemex.absservice.slstatistics.StatisticsReporter
import com.beltemex.absservice.utils.StartupTimer
import com.beltemex.main.activity.MainActivity
import com.beltemex.main.bean.HomeTopScrollBean
import com.beltemex.main.bean.Tab
import com.beltemex.main.bean.TaskInforEntity
import com.beltemex.main.callback.HeadLineCallback
import com.beltemex.main.daily.ui.HomeTopScrollAdapter
import com.beltemex.main.dialog.VideoSpeedUpDialog
import com.beltemex.main.speed.SpeedHelper
import com.beltemex.main.speed.SpeedTipView
import com.beltemex.main.view.HomeBottomSpeedUp
import com.beltemex.search.view.SearchView
import com.beltemex.starnews.SdkNewsHelper
import com.beltemex.timereward.advertisement.video.AdController
import com.beltemex.timereward.advertisement.video.VideoTimeRewardAdView
import com.beltemex.timereward.event.TimeRewardNotifier
import com.beltemex.timereward.mainview.MainTimeRewardView
import com.beltemex.utils.ResourceUtils
import com.teltetec.pluginsdk.plugin.delegate.ContainerFragment
import java.util.Observable
import java.util.Observer

class HeadLineFragment : BaseFragment(), HeadLineCallback, Observer {
    private val tag = "HeadLineFragment"
    /**
     * PreDrawListener sets this flag, so the home-show time is reported only on the first pre-draw
     * for this fragment instance; the flag stays false when StartupTimer is disabled.
     */
    var preDrawDone: Boolean = false
    /**
     * Holds whatever newNewsFragmentWithOptions returned, which may be null; refreshData and
     * refreshCurrentNewsList reach the news list only through it.
     */
    private var containerFragment: ContainerFragment? = null

    private lateinit var contentView: CoordinatorLayout
    private lateinit var topLayout: RelativeLayout
    private lateinit var forbiddenNoDailyView: TextView

    private lateinit var topScrollRecycler: RecyclerView

    private lateinit var topBackgroundView: ImageView
    /**
     * Snapshot of getRecommendSwitch2; onHiddenChanged refreshes the news fragment only when the
     * live value differs, e.g. a stored 0 and a current 1 trigger one refresh and store 1.
     */
    private var lastNewsMode = 0
    private var searchBoxView: SearchView? = null
    private var rewardView: View? = null
    private var adapter: HomeTopScrollAdapter? = null
    private lateinit var linearLayoutManager: LinearLayoutManager //layout管理器
    private var countAdHelper: MainTimeRewardView? = null
    private lateinit var timeRewardAdView: VideoTimeRewardAdView
    /**
     * The first onResume skips BrowserLauncher.updateHomeHotWords(); every later resume calls it.
     */
    private var firstResume = true
    /**
     * Highest strip position already reported as shown; -1 means none, so if positions 0 to 3 are
     * visible on the first pass, all four are reported.
     */
    private var lastVisiblePosition = -1
    /**
     * Showing only restarts the search box; hiding also closes the count ad, which is not reopened
     * here.
     */
    private fun updateSearchStatus(isShow: Boolean) {
        changeSearchViewStatus(isShow)
        if (!isShow)
            countAdHelper?.closeCountAd()
    }


    /**
     * Shows the nickname only for a logged-in user with a non-empty name; the early returns mean
     * the text is written only on the change from hidden to visible, and the view is hidden only
     * when it is not already gone.
     */
    private fun refreshUserNameView(forbiddenNoDailyView: TextView) {
        val isLogin = UserService.isLogin()
        val nickName = UserService.getInstance().getUserName()
        if (!TextUtils.isEmpty(nickName) && isLogin) {
            if (forbiddenNoDailyView.visibility == View.VISIBLE) {
                return
            }
            forbiddenNoDailyView.text = nickName
            forbiddenNoDailyView.visibility = View.VISIBLE
        } else {
            if (forbiddenNoDailyView.visibility == View.GONE) {
                return
            }
            forbiddenNoDailyView.visibility = View.GONE
        }
    }

    companion object {
        private const val TAB_KEY = "tab"

        @JvmStatic
        fun newInstance(tab: Tab): HeadLineFragment {
            val fragment = HeadLineFragment()
            val data = Bundle()
            data.putSerializable(TAB_KEY, tab)
            fragment.arguments = data
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lastNewsMode = SdkNewsHelper.getRecommendSwitch2()
    }


    /**
     * Order matters: every lateinit view must be bound before refreshForbiddenView and
     * initTopScroll use them, and the adapter must be set before initTopScroll can render cached
     * strip data through homeTopScrollUi.
     */
    override fun initView(savedInstanceState: Bundle?) {
        TimeRewardNotifier.getInstance().addObserver(this)
        // The !! makes a missing view id fail here, at setup, instead of at first use.
        contentView = mRootView.findViewById<CoordinatorLayout>(R.id.content)!!
        topScrollRecycler = mRootView.findViewById<RecyclerView>(R.id.rv_top_scroll)!!
        topBackgroundView = mRootView.findViewById<ImageView>(R.id.iv_top_background)!!

        topLayout = mRootView.findViewById<RelativeLayout>(R.id.rl_top)!!

        forbiddenNoDailyView = mRootView.findViewById<TextView>(R.id.tv_forbidden_nodaily)!!
        refreshForbiddenView()

        rewardView = mRootView.findViewById(R.id.main_reward_sl)
        speedUpView = mRootView.findViewById(R.id.hb_speedup)
        timeRewardAdView = mRootView.findViewById<VideoTimeRewardAdView>(R.id.time_reward_ad_view)!!
        // The helper gets the reward view and an AdController wrapping the video ad view;
        // checkCountAd, updateRewardUi, updateSearchStatus and onDestroy all act through it.
        countAdHelper = MainTimeRewardView(activity, rewardView)
        countAdHelper?.setCountAdController(AdController(timeRewardAdView))


        searchBoxView = mRootView.findViewById(R.id.sv_search_nodaily)
        searchBoxView?.setActivity(activity)

        // The pre-draw hook is attached only while startup timing is enabled, so the home-show
        // report costs nothing otherwise.
        if (StartupTimer.isEnabled()) {
            searchBoxView?.let { view ->
                val viewTreeObserver = view.viewTreeObserver
                viewTreeObserver.addOnPreDrawListener(
                    PreDrawListener(viewTreeObserver, this)
                )
            }
        }

        topScrollRecycler.setHasFixedSize(true)
        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        topScrollRecycler.layoutManager = linearLayoutManager
        topScrollRecycler.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Exposures are counted only once scrolling settles, not on every intermediate
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val findLastVisibleItemPosition =
                        linearLayoutManager.findLastVisibleItemPosition()
                    // Reports only when the furthest visible position has grown: with
                    // lastVisiblePosition 3 and a new last position of 6, positions 4, 5 and 6 are
                    // reported and 6 is stored, and scrolling back to 2 reports nothing.
                    if (lastVisiblePosition < findLastVisibleItemPosition) {
                        for (position in adapter!!.getDataList().indices) {
                            if (position <= findLastVisibleItemPosition && position > lastVisiblePosition) {
                                StatisticsReporter.report(
                                    PropEvent.ofEventId("show").type("kingkong")
                                        .pageName("homepage").position("kingkong")
                                        .picId(adapter!!.getDataList()[position]?.sid)
                                )
                            }
                        }
                        lastVisiblePosition = findLastVisibleItemPosition
                    }
                }
            }
        })
        // The click listener keeps this fragment so that it can reach its context for routing and
        // login later.
        adapter = HomeTopScrollAdapter(context, ItemClickListener(this))
        topScrollRecycler.adapter = adapter
        initTopScroll()
    }

    /**
     * Any exception from startPlay or stopPlay is caught and printed, so a lifecycle callback does
     * not crash because of the search box.
     */
    override fun changeSearchViewStatus(isShowing: Boolean) {
        try {
            searchBoxView?.apply {
                if (isShowing) {
                    startPlay()
                } else {
                    stopPlay()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stays 0 until enableSpeedUp sets it to 1; speedUpConfig builds the bar only at 1, and the
     * code here never resets it.
     */
    private var speedUpState = 0
    private var speedUpView: HomeBottomSpeedUp? = null

    /**
     * While speed-up is open and the user's speed-up is not running, the bottom bar offers it: its
     * tap opens the speed-up dialog; a speed-up taken hides the bar and shows the speed-up tip.
     */
    private fun handleSpeedUp() {
        // A layout without the speed-up bar makes this a no-op.
        val bar = speedUpView ?: return
        if (!SpeedHelper.isOpen() || SpeedHelper.isSpeedFinished()) {
            bar.visibility = View.GONE
            return
        }
        bar.bind(SpeedHelper.getBottomContent(), SpeedHelper.getBottomButton()) {
            VideoSpeedUpDialog(activity, VideoSpeedUpDialog.PAGE_HOMEPAGE) {
                bar.visibility = View.GONE
                (mRootView as? ViewGroup)?.addView(SpeedTipView(activity), RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) })
            }.show()
        }
        bar.visibility = View.VISIBLE
    }

    /**
     * Passes null to the helper's check.
     */
    override fun checkCountAd() {
        countAdHelper?.checkCountAd(null)
    }

    /**
     * Unregisters the observer added in initView, so update no longer touches views of a torn-down
     * hierarchy.
     */
    override fun onDestroyView() {
        TimeRewardNotifier.getInstance().deleteObserver(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Releases the helper created in initView.
        countAdHelper?.release()
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateSearchStatus(!hidden)
        // On becoming visible, a recommend switch that changed while the fragment was hidden
        // reloads the news fragment once.
        if (!hidden) {
            if (lastNewsMode != SdkNewsHelper.getRecommendSwitch2()) {
                lastNewsMode = SdkNewsHelper.getRecommendSwitch2()
                (containerFragment as? ContainerFragment)?.refreshData()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Pager-style visibility hints drive the search box the same way as hide and show.
        super.setUserVisibleHint(isVisibleToUser)
        updateSearchStatus(isVisibleToUser)
    }

    override fun onPause() {
        super.onPause()
        updateSearchStatus(false)
    }

    override fun onResume() {
        super.onResume()
        updateSearchStatus(true)
        if (!firstResume) {
            BrowserLauncher.updateHomeHotWords()
        }
        firstResume = false
    }

    /**
     * True when the cached top-background string is non-empty; showTopBackGroud reads the same
     * key.
     */
    fun hasTopBackground() = !TextUtils.isEmpty(
        PopNewsCacheUtil.getString(
            "main_top_backgroud",
            ""
        )
    )

    override fun refreshForbidden() {
        refreshForbiddenView()
    }

    override fun showTopBackGroud() {
        // Returns early when the image is already showing, so repeated callbacks do not reload it
        // through Glide.
        if (topBackgroundView.visibility == View.VISIBLE) return
        val topBackground =
            PopNewsCacheUtil.getString("main_top_backgroud", "")
        if (activity is MainActivity) {
            (activity as MainActivity).setTopBackgroundFragment(this)
        }
        // A non-empty value shows the image and pushes topLayout below the status bar; an empty
        // value hides it and removes that margin.
        if (!TextUtils.isEmpty(topBackground)) {
            topBackgroundView.visibility = View.VISIBLE
            updateTopMargin(true)
            // Without an attached activity the load is skipped, but the view has already been made
            // visible.
            activity?.let {
                Glide.with(it).load(topBackground).into(topBackgroundView)
            }

        } else {
            topBackgroundView.visibility = View.GONE
            updateTopMargin(false)
        }
    }

    override fun speedUpConfig() {
        if (speedUpState == 1) {
            handleSpeedUp()
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only Bundle notifications matter; any other argument is ignored.
        if (arg is Bundle) {
            if (searchBoxView != null && searchBoxView?.visibility == View.VISIBLE) {
                // The search box reserves 95dp on the right while either reward view is visible
                // and 15dp otherwise, so it does not run under them.
                val refreshHere =
                    (null != rewardView && rewardView?.visibility == View.VISIBLE) || timeRewardAdView.visibility == View.VISIBLE
                // The search box must sit in a RelativeLayout, or this cast throws.
                searchBoxView?.layoutParams = (searchBoxView?.layoutParams as RelativeLayout.LayoutParams).apply {
                    rightMargin =
                        if (refreshHere) ResourceUtils.dp2px(95f) else ResourceUtils.dp2px(15f)
                }
            }
        }
    }

    override fun updateRewardUi(rewardEntity: TaskInforEntity?) {
        countAdHelper?.updateReward(rewardEntity)
    }

    fun enableSpeedUp() {
        // Only sets the flag; the bar appears on the next speedUpConfig call.
        speedUpState = 1
    }

    /**
     * Cached strip data is rendered first, so the strip can show before any fresh data arrives;
     * the news fragment and the background sizing follow.
     */
    private fun initTopScroll() {
        // 优先渲染缓存数据
        val cacheData = PopNewsCacheUtil.getDefaultString("key_home_top_scroll")
        if (!TextUtils.isEmpty(cacheData)) {
            val homeTopScrollBean =
                JsonUtils.fromJson(cacheData, HomeTopScrollBean::class.java)
            // Unparseable cache, a null bean or an empty list leaves the strip unchanged.
            if (homeTopScrollBean != null && !homeTopScrollBean.list.isNullOrEmpty()) {
                homeTopScrollUi(homeTopScrollBean)
            }
        }

        // With no fragment returned, nothing is attached and the refresh calls that go through
        // containerFragment do nothing.
        val fragment = SdkNewsHelper.newNewsFragmentWithOptions()
        containerFragment = fragment
        if (fragment != null) {
            try {
                childFragmentManager.beginTransaction().apply {
                    replace(R.id.vg_content_fragment, fragment)
                    // Commits synchronously and tolerates a saved state; any failure is printed
                    // and the screen continues without news.
                    commitNowAllowingStateLoss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // One-shot: after the first layout, the background spans topLayout, the strip and the
        // status bar, and the listener then removes itself.
        topScrollRecycler.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                topBackgroundView.layoutParams.height =
                    topLayout.height + topScrollRecycler.height + ScreenUtils.getStatusBarHeight(
                        activity
                    )
                topScrollRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // The strip is visible at this point only if the cache was rendered; without it, after
        // layout the background gets an extra 8dp and the content is pushed down 8dp, otherwise
        // the content margin is zero.
        if (topScrollRecycler.visibility != View.VISIBLE) {
            topLayout.post(Runnable {
                topBackgroundView.layoutParams.height = topLayout.height + topScrollRecycler.height +
                        ScreenUtils.getStatusBarHeight(activity) + ResourceUtils.dp2px(8f)
                val layoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = ResourceUtils.dp2px(8f)
                contentView.layoutParams = layoutParams
            })
        } else {
            val layoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = 0
            contentView.layoutParams = layoutParams
        }
        // Runs last, so the background and topLayout's margin reflect the cached image value once
        // the views are sized.
        showTopBackGroud()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_head_line
    }

    fun refreshNewsList() {
        val currentFragment = containerFragment
        // A null or non-container fragment means no refresh.
        if (currentFragment is ContainerFragment) {
            currentFragment.refreshCurrentNewsList()
        }
    }

    /**
     * Does nothing before initView has created the adapter; a null bean or list empties the strip
     * but still shows it.
     */
    override fun homeTopScrollUi(homeTopScrollBean: HomeTopScrollBean?) {
        if (adapter != null) {
            topScrollRecycler.visibility = View.VISIBLE
            adapter?.replaceData(homeTopScrollBean?.list.orEmpty())
            // Posted so the visible range is measured after the new items are laid out.
            topScrollRecycler.post(Runnable {
                val findLastVisibleItemPosition =
                    linearLayoutManager.findLastVisibleItemPosition()
                // Unlike the scroll listener, this stores the last visible position even when it
                // is lower; an empty strip stores -1 from findLastVisibleItemPosition, so the next
                // data is reported again from position 0.
                for (position in adapter!!.getDataList().indices) {
                    if (position <= findLastVisibleItemPosition && position > lastVisiblePosition) {
                        StatisticsReporter.report(
                            PropEvent.ofEventId("show").type("kingkong").pageName("homepage")
                                .position("kingkong").picId(adapter!!.getDataList()[position]?.sid)
                        )
                    }
                }
                lastVisiblePosition = findLastVisibleItemPosition
            })

        }
    }

    /**
     * true offsets topLayout by the status-bar height so it sits below the status bar while the
     * background image draws under it; width is forced to MATCH_PARENT on every call.
     */
    fun updateTopMargin(isUpdate: Boolean) {
        val margin =
            if (isUpdate) ScreenUtils.getStatusBarHeight(activity) else 0
        val layoutParams = topLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.topMargin = margin
        topLayout.layoutParams = layoutParams
    }

    private fun refreshForbiddenView() {
        refreshUserNameView(forbiddenNoDailyView)
    }
}
