/*
 * An abstract tab host that pairs a MagicIndicator title strip with a ViewPager whose child
 * fragments come from subclasses through getTabs and createFragment. initView finds both views and
 * calls setupIndicatorAndPager. That method builds the navigator, binds it to the pager and
 * installs a FragmentStatePagerAdapter that fills fragmentCache by position. Each page selection
 * updates currentFragment and selectedTab, reports the new tag to an attached CommonCallback and
 * calls the subclass hooks. dealRouter can ask for a tab before the view exists; the request waits
 * in pendingPosition until the pager is ready. Visibility, hidden state, activity results and
 * refresh requests are passed on to currentFragment.
 */
package com.beltemex.main.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.alneria.util.CommonLogger
import com.zensanor.commonlib.CommonUtil
import com.zensanor.commonlib.utils.UIUtils
import com.seltarel.light2345.baseservice.base.BaseFragment
import com.beltemex.R
import com.beltemex.main.bean.SubTab
import com.beltemex.main.view.ScaleTransitionPagerTitleView
import com.teltetec.news.list.ui.CommonCallback
import com.teltetec.news.list.ui.IStarNewsFragment
import com.teltetec.news.list.ui.NewsChannelFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

abstract class MultiTabFragment : BaseFragment() {

    protected lateinit var mMagicIndicator: MagicIndicator
    protected lateinit var mViewPager: ViewPager
    protected var navigator: CommonNavigator? = null
    /**
     * Read from application resources when the fragment is constructed; subclasses may override
     * it, and getIndicator paints the line with it.
     */
    open val indicatorColor =
        CommonUtil.getApplication().resources.getColor(R.color.common_222222)
    /**
     * first is the unselected title color and second the selected one, applied to every
     * ScaleTransitionPagerTitleView.
     */
    open val textColors =
        Pair(
            CommonUtil.getApplication().resources.getColor(R.color.common_999999),
            CommonUtil.getApplication().resources.getColor(R.color.common_222222)
        )
    protected var callback: CommonCallback? = null
    /**
     * Set by the pager adapter's first getItem call, then replaced on each page selection.
     */
    protected var selectedTab: SubTab? = null


    val selectedTag: String?
        get() {
            return selectedTab?.lableTag
        }

    /**
     * 外部可以直接控制要选中的tag
     *
     */
    open fun dealRouter(tag: String?) {
        val tabs = getTabs()
        if (tabs.isEmpty()) return
        // index stays 0 when no tab matches, so an unknown tag and the first tab's tag both leave
        // the pager where it is. For tabs [a, b, c] and tag "c", index becomes 2 and
        // pendingPosition is set to 2.
        var index = 0
        loop@ for (i in tabs.indices) {
            if (tabs[i].lableTag == tag) {
                index = i
                break@loop
            }
        }
        if (index in 1 until tabs.size) {
            pendingPosition = index
            // Before initView runs, the request only stays pending, and setupIndicatorAndPager
            // posts it later.
            if (this::mViewPager.isInitialized) {
                selectPendingItem()
            }
        }
    }

    /**
     * 待选中的tab
     *
     */
    private var pendingPosition = -1

    /**
     * 是否需要选中某个tab
     */
    private fun hasPendingSelection(): Boolean = pendingPosition != -1


    private fun selectPendingItem() {
        try {
            // pendingPosition is cleared only after the assignment succeeds, so a throwing
            // assignment leaves the request pending.
            mViewPager.currentItem = pendingPosition
            pendingPosition = -1
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps pager positions to what createFragment returned, null included; entries are only added
     * or replaced here.
     */
    private val fragmentCache = HashMap<Int, Fragment?>()

    /**
     * Tab配置
     *
     */
    abstract fun getTabs(): List<SubTab>

    /**
     * 创建对应Fragment
     *
     */
    abstract fun createFragment(position: Int): Fragment?

    /**
     * 创建Fragment并缓存
     *
     */
    private fun getOrCreateFragment(position: Int): Fragment? {
        return createFragment(position).also {
            fragmentCache[position] = it
        }
    }

    /**
     * Tab选择事件处理
     *
     */
    open fun onTabSelected(position: Int) {

    }

    /**
     * 是否为快手Fragment
     *
     */
    open fun isKuaiShouFragment(): Boolean {
        return false
    }

    protected var currentFragment: Fragment? = null

    override fun initView(savedInstanceState: Bundle?) {
        // The !! throws if the layout lacks either id.
        mMagicIndicator = mRootView.findViewById<MagicIndicator>(R.id.magicIndicator)!!
        mViewPager = mRootView.findViewById<ViewPager>(R.id.viewPager)!!
        setupIndicatorAndPager()
    }


    /**
     * 根据tag 找到下标
     *
     */
    fun getTabIndex(tag: String): Int {
        // An empty tag or no match gives 0, so callers cannot tell a miss from the first tab.
        val tabs = getTabs()
        if (!TextUtils.isEmpty(tag)) {
            for (i in tabs.indices) {
                if (TextUtils.equals(tag, tabs[i].lableTag)) {
                    return i
                }
            }
        }
        return 0
    }

    /**
     * 设置渲染
     *
     */
    open fun setupIndicatorAndPager() {
        // The navigator does its own page handling first, then passes the position to the
        // onTabSelected hook.
        navigator = object : CommonNavigator(context) {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                this@MultiTabFragment.onTabSelected(position)
            }
        }
        navigator?.adapter = object : CommonNavigatorAdapter() {
            val app = CommonUtil.getApplication()

            override fun getCount(): Int {
                return getTabs().size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                return ScaleTransitionPagerTitleView(context).apply {
                    text = getTabs()[index].title
                    normalColor = this@MultiTabFragment.textColors.first
                    selectedColor = this@MultiTabFragment.textColors.second
                    setOnClickListener {
                        // A title click only moves the pager; the indicator follows through the
                        // ViewPagerHelper binding below.
                        mViewPager.currentItem = index
                    }
                }
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    // Sizes are dp converted to pixels: a 3dp-high, 20dp-wide line with 5dp corner
                    // radius, and MODE_EXACTLY keeps that fixed width.
                    lineHeight = UIUtils.dip2px(app, 3F).toFloat()
                    lineWidth = UIUtils.dip2px(app, 20F).toFloat()
                    roundRadius = UIUtils.dip2px(app, 5F).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(indicatorColor)
                }
            }
        }
        mMagicIndicator.setNavigator(navigator)
        // The binding passes pager scroll and selection events to the indicator so the line and
        // title scaling track swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)

        mViewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // A cached non-null fragment is reused; a missing or null entry calls
                // createFragment again.
                val fragment = if (fragmentCache.containsKey(position)) {
                    fragmentCache[position] ?: getOrCreateFragment(position)
                } else {
                    getOrCreateFragment(position)
                }
                // The first fragment produced becomes current so that refresh and visibility
                // forwarding have a target before any selection event.
                if (currentFragment == null) {
                    currentFragment = fragment
                }

                if (selectedTab == null) {
                    selectedTab = getTabs()[position]
                }
                // Throws if createFragment returned null for this position.
                return fragment!!
            }

            override fun getCount(): Int {
                return getTabs().size
            }
        }


        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                CommonLogger.logDebugWithTag("VideoFragment", "onPageSelected $position")
                // currentFragment becomes null if this position has no fragment in the cache yet.
                currentFragment = fragmentCache[position]
                selectedTab = getTabs()[position]
                // Tells the host, through CommonCallback, which tag is now selected under
                // FLOAT_SWITCH_KEY.
                callback?.onCallback(FLOAT_SWITCH_KEY, selectedTag)
                onTabChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        if (hasPendingSelection()) {
            // Posting defers the jump to a later main-thread pass, after the adapter and listeners
            // set up above are in place.
            mViewPager.post(this::selectPendingItem)
        }
    }

    open fun onTabChanged() {

    }

    /**
     * 刷新当前新闻列表
     */
    open fun refreshNewsList() {
        // Only a current child implementing IStarNewsFragment is refreshed; anything else is
        // ignored.
        if (currentFragment is IStarNewsFragment) {
            (currentFragment as IStarNewsFragment).refreshCurrentNewsList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the current child only when it is a NewsChannelFragment.
        if (currentFragment is NewsChannelFragment) {
            (currentFragment as NewsChannelFragment).onActivityResult(
                requestCode,
                resultCode,
                data
            )
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback exists only while attached to a context implementing CommonCallback, and
        // onDetach drops it so the host is not held afterwards.
        if (context is CommonCallback) {
            callback = context
        }

    }

    override fun onDetach() {
        super.onDetach()
        if (callback != null) callback = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The current child gets the same hidden flag as this container.
        currentFragment?.onHiddenChanged(hidden)
    }

    protected fun refreshIndicatorState() {
        try {
            // Rebuilds the title views from getTabs, useful after the tab list changes.
            mMagicIndicator.navigator?.notifyDataSetChanged()

            var position = 0
            // Finds the cache key holding currentFragment; if none matches the position stays 0,
            // and with duplicate entries the last one iterated wins.
            for ((key, value) in fragmentCache) {
                if (value == currentFragment) {
                    position = key
                }
            }
            // A zero offset snaps the indicator straight onto that position.
            mMagicIndicator.onPageScrolled(position, 0f, 0)
            navigator?.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Passes the visibility hint to the current child only.
        currentFragment?.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * 清理资源
     *
     */
    open fun clearViewCache() {
        // Drops cached views so lookups after onDestroyView cannot return views from a destroyed
        // hierarchy.
        viewCache?.clear()
    }

    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedView(layoutID: Int): View? {
        // The map is created on first use. A lookup that finds nothing stores null, so the next
        // call searches again.
        val views = viewCache ?: hashMapOf<Int, View?>().also { viewCache = it }
        var tempView = views[layoutID]
        if (tempView == null) {
            // Returns null while no view exists, before creation or after destruction.
            val rootView = view ?: return null
            tempView = rootView.findViewById(layoutID)
            views[layoutID] = tempView
        }
        return tempView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        /**
         * Key sent with the selected tag through CommonCallback on every page change.
         */
        const val FLOAT_SWITCH_KEY = "float_switch_key"
    }
}
