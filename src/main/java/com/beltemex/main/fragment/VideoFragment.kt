/*
 * Shows a row of video tabs built from a Tab passed in through newInstance. onCreate copies the
 * tab's child labels into the list the base class reads via getTabs, and createFragment turns each
 * label's type into a page fragment. When the current page reports itself as a Kuai Shou page, the
 * indicator, the text colors and the page's top padding change. The callback that type 5 pages
 * register under "change_ks" is also notified on every tab change.
 */
package com.beltemex.main.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.View
import com.alneria.util.CommonLogger
import com.zensanor.commonlib.CommonUtil
import com.zensanor.commonlib.utils.UIUtils
import com.beltemex.R
import com.beltemex.main.bean.SubTab
import com.beltemex.main.bean.Tab
import com.teltetec.news.list.ui.IStarNewsFragment
import com.teltetec.news.list.ui.NewsChannelFragment
import com.teltetec.news.list.ui.SingleChannelContainerFragment
import kotlin.jvm.JvmStatic

class VideoFragment : MultiTabFragment() {
    /**
     * Filled by readTabArgument, while createFragment indexes the same child labels through tab,
     * so the positions match.
     */
    private val subTabs: ArrayList<SubTab> = ArrayList()
    private var tab: Tab? = null

    /**
     * Cached result of the last page check; the color getters read it, so a change must be
     * followed by refreshIndicatorState.
     */
    private var isKuaiShou = false

    companion object {

        const val TAG = "VideoFragment"

        @JvmStatic
        fun newInstance(tab: Tab): Fragment {
            val fragment: Fragment = VideoFragment()
            val bundle = Bundle()
            bundle.putSerializable(TAB_KEY, tab)
            fragment.arguments = bundle
            return fragment
        }

        private const val TAB_KEY = "tab"

    }

    override fun onTabChanged() {
        CommonLogger.logDebugWithTag(TAG, "checkBottomTab")
        super.onTabChanged()
        // Runs after the base class handles the switch and uses the same key that type 5 pages
        // register under; it does nothing when no callback is set.
        callback?.let {
            CommonLogger.logDebugWithTag(TAG, "checkBottomTab whatIfNotNull onCallback")
            it.onCallback("change_ks")
        }
    }

    override fun getTabs(): MutableList<SubTab> {
        return subTabs
    }

    override val indicatorColor: Int
        get() = if (isKuaiShou) Color.WHITE else super.indicatorColor

    override val textColors: Pair<Int, Int>
        get() = if (isKuaiShou) Pair(Color.parseColor("#ccffffff"), Color.WHITE) else super.textColors

    /**
     * Type 2 labels get a news channel page and type 5 labels get a single-channel container; any
     * other type, a null tab or no labels gives null. Labels of types [2, 5] give the news page at
     * 0 and the container at 1.
     */
    override fun createFragment(pos: Int): Fragment? {
        tab?.let {
            it.childLabel?.let { childLabel ->
                if (childLabel.isNotEmpty()) {
                    val subTab = childLabel[pos]
                    if (subTab.type == 2) {
                        return NewsChannelFragment.newInstance(getString(R.string.new_sdk_ch_media_id))
                    } else if (subTab.type == 5) {
                        val fragment = SingleChannelContainerFragment.newInstance(
                            getString(R.string.new_sdk_small_video_media_id),
                            false
                        )
                        callback?.let { callback ->
                            fragment.registerCommonCallback("change_ks",  callback)
                        }
                        return fragment
                    }
                }
            }
        }
        return null
    }

    override fun getLayoutId(): Int = R.layout.fragment_video

    /**
     * The indicator is redrawn only when the page's flag differs from the cached one, but the
     * padding is reapplied on every call for IStarNewsFragment pages.
     */
    override fun isKuaiShouFragment() = if (currentFragment is IStarNewsFragment) {
        val iStarNewsFragment = currentFragment as IStarNewsFragment
        val kuaiShouFragment = iStarNewsFragment.isKuaiShouFragment
        if (kuaiShouFragment != isKuaiShou) {
            isKuaiShou = kuaiShouFragment
            refreshIndicatorState()
        }
        updateTopPadding(kuaiShouFragment)
        isKuaiShou
    } else {
        isKuaiShou
    }

    private fun updateTopPadding(isKuaishou: Boolean) {
        currentFragment?.let {
            val view = it.view ?: return
            // A true flag removes the top padding, otherwise it is 56 dp in pixels; the other
            // sides keep their padding.
            val topPadding = if (isKuaishou) 0 else UIUtils.dip2px(CommonUtil.getApplication(), 56f)
            view.setPadding(view.paddingLeft, topPadding, view.paddingRight, view.paddingBottom)
        }
    }

    private var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readTabArgument()
    }

    private fun readTabArgument() {
        arguments?.let { args ->
            val tabArgument = args.getSerializable(TAB_KEY) as Tab
            tab = tabArgument
            // A null or empty label list leaves subTabs unchanged.
            tabArgument.childLabel?.let { subTabList ->
                if (subTabList.isNotEmpty()) {
                    subTabs.clear()
                    subTabs.addAll(subTabList)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume, reset the indicator to the first tab and redraw it
        if (firstResume) {
            firstResume = false
            // A failure here is only printed, so the resume still completes.
            try {
                mMagicIndicator.onPageScrolled(0, 0f, 0)
                navigator?.invalidate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var viewCache2: HashMap<Int, View?>? = null

    // Looks up views by id in the root view and caches them
    override fun findCachedView(id: Int): View? {
        if (viewCache2 == null) viewCache2 = HashMap()

        // A null result is stored as well, but get returns null for it, so the next call searches
        // the root view again.
        var view = viewCache2?.get(id)
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(id)
            viewCache2?.put(id, view)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views from the destroyed hierarchy must not be handed out again.
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache2?.clear()
    }
}
