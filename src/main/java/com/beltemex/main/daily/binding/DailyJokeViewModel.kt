/*
 * Drives a joke list: setup stores the adapter and creates a GIF play helper, and scroll and
 * attach events are passed on to that helper. Until setup runs, every helper call is skipped
 * through safe calls. Items report clicks, shares and GIF requests through one callback object
 * that writes into this ViewModel's fields. A click records the item's position and bean,
 * updateJokeImage later marks that record for refresh, and the next playPreGif redraws that row
 * once before playing GIFs.
 */
package com.beltemex.main.daily.binding

import android.app.Activity
import androidx.lifecycle.ViewModel
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.alneria.util.CommonLogger
import com.seltarel.light2345.baseservice.base.BaseApplicationLike
import com.seltarel.light2345.baseservice.utils.BitmapUtils
import com.beltemex.R
import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.DailyNewsMapper
import com.beltemex.main.daily.bean.DailyJokeItemEntity
import com.beltemex.main.daily.callback.DailyJokeCallback
import com.beltemex.share.ShareBuilder
import com.beltemex.share.callback.ShareCallback
import com.beltemex.utils.ResourceUtils
import com.beltemex.widget.recycler.adapter.BaseAdapter
import com.teltetec.news.detailpage.detailbottom.bean.DetailBottomHelper
import com.teltetec.news.list.utils.GifPlayHelper

class DailyJokeViewModel : ViewModel() {

    companion object {
        const val TAG = "DailyJokeViewModel"
    }

    /**
     * Set in setup; currentPosition and the refresh logic read this adapter's data list and notify
     * it.
     */
    private var adapter: BaseAdapter<BaseNewsBean>? = null
    private var gifHelper: GifPlayHelper? = null
    /**
     * -1 means no clicked item is recorded; playPreGif and updateJokeImage both test for it.
     */
    private var currentPosition: Int = -1
    private var currentNews: BaseNewsBean? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Set by updateJokeImage and cleared by clearCache after playPreGif has used it.
     */
    private var needRefresh: Boolean = false

    /**
     * Each call replaces the helper, so any playback state of the earlier helper is dropped.
     */
    fun setup(requestId: Int, adapter: BaseAdapter<BaseNewsBean>?) {
        this.adapter = adapter
        gifHelper = GifPlayHelper(requestId)
    }

    fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        gifHelper?.onScroll()
    }

    fun onViewAttached(recyclerView: RecyclerView?) {
        gifHelper?.startAutoPlay(recyclerView)
    }

    /**
     * Returns the same instance each time, so every item shares the state it changes.
     */
    fun getCallback(): DailyJokeCallback {
        return callback
    }

    private val callback = object : DailyJokeCallback {

        override fun onLikeViewClick(entity: DailyJokeItemEntity?, position: Int, bFavor: Boolean) {
            CommonLogger.logDebugWithTag(TAG, "onLikeViewClick")
        }

        override fun onUnLikeViewClick(entity: DailyJokeItemEntity?, position: Int, bFavor: Boolean) {
            CommonLogger.logDebugWithTag(TAG, "onUnLikeViewClick")
        }

        override fun onExpandClick(view: View?, entity: DailyJokeItemEntity?, position: Int) {
            CommonLogger.logDebugWithTag(TAG, "onExpandClick")
        }

        override fun onJokesItemClick(view: View?, entity: DailyJokeItemEntity?) {
            CommonLogger.logDebugWithTag(TAG, "onJokesItemClick")
            // With five beans and the entity at index 3, the position becomes 3. An entity missing
            // from the list gives indexOf -1, which later reads as no record. A null adapter or
            // entity clears both fields.
            currentPosition = if (adapter == null || entity == null) {
                currentNews = null
                -1
            } else {
                val newsList = adapter?.getDataList()
                currentNews = entity
                // An empty list keeps the previous position
                if (newsList == null || newsList.isEmpty()) currentPosition else newsList.indexOf(entity)
            }
        }

        override fun onShare(entity: DailyJokeItemEntity?, view: View?, index: Int, resource: Drawable?) {
            entity?.let { item ->
                val newsListModel = DailyNewsMapper.toNewsListDataModel(item)
                // When the view's context is not an Activity, the application's top activity is
                // used instead.
                val activity = if (view?.context is Activity) view.context as Activity else BaseApplicationLike.getInstance().getTopActivity()
                // The mapper's result may be null, and then no panel is built.
                if (newsListModel != null) {
                    val panel = ShareBuilder()
                        .setActivity(activity)
                        .setShareLink("")
                        .setBitmap(BitmapUtils.drawableToBitmap(resource))
                        .setShareImageUrl(newsListModel.shareUrl)
                        .setShareExtra(DetailBottomHelper.getInstance().buildShareExtra(newsListModel))
                        .setShareCallback(ShareCallback())
                        .setNewsItemModel(newsListModel)
                        .setShowFullScreen(true)
                        .setShareScene(1)
                        .apply {
                            setContent(ResourceUtils.getString(R.string.news2345_jokes_share_content))
                            // The joke content is the title when non-empty; the default title
                            // string covers empty content and a missing jokeInfo.
                            val title: String = newsListModel?.jokeInfo?.run {
                                if (!TextUtils.isEmpty(this.content)){
                                    (this.content)
                                }else{
                                    (ResourceUtils.getString(R.string.news2345_jokes_share_title))
                                }
                            } ?: ResourceUtils.getString(R.string.news2345_jokes_share_title)
                            setTitle(title)
                        }
                        .createPanel()
                    // The panel is shown only when createPanel returned one and it reports itself
                    // available.
                    if (panel?.isAvailable() == true) {
                        panel.show()
                    }
                }
            }
        }

        override fun playPreGif(view: View?, maxVisibilityItem: Int) {
            CommonLogger.logDebugWithTag(TAG, "playPreGif")
            // Both a pending flag and a recorded position are needed. The bean goes along as the
            // change payload, and clearCache then resets the record, so the row is redrawn only
            // once per updateJokeImage.
            if (needRefresh && currentPosition != -1) {
                CommonLogger.logDebugWithTag(TAG, "playPreGif clearCache notifyItemChanged : $currentPosition")
                adapter?.notifyItemChanged(currentPosition, currentNews)
                clearCache()
            }
            gifHelper?.playGif(view, maxVisibilityItem)
        }

        override fun stopPlayGif() {
            CommonLogger.logDebugWithTag(TAG, "stopPlayGif")
            gifHelper?.stopGif()
        }

    }

    fun stopPlayGif2() {
        CommonLogger.logDebugWithTag(TAG, "stopPlayGif")
        gifHelper?.stopGif()
    }

    fun onScrollChanged(recyclerView: RecyclerView?, newState: Int) {
        layoutManager = recyclerView?.layoutManager
        // Only idle scrolls with a LinearLayoutManager reach the helper; for example, rows 2 to 5
        // on screen pass first 2 and last 5.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null && layoutManager is LinearLayoutManager) {
            (layoutManager as LinearLayoutManager).run {
                gifHelper?.onScrollIdle(recyclerView, newState,
                    this.findFirstVisibleItemPosition(),
                    this.findLastVisibleItemPosition())
            }
        }
    }

    /**
     * 重置
     */
    private fun clearCache() {
        CommonLogger.logDebugWithTag(TAG, "clearCache")
        // After this reset, updateJokeImage does nothing until another item click records a
        // position.
        needRefresh = false
        currentPosition = -1
        currentNews = null
    }

    /**
     * Only sets the flag; the row is redrawn later, on the next playPreGif, and nothing happens
     * without an adapter or a recorded position.
     */
    fun updateJokeImage() {
        CommonLogger.logDebugWithTag(TAG, "updateJokeImage")
        if (adapter != null) {
            if (currentPosition != -1) {
                CommonLogger.logDebugWithTag(TAG, "updateJokeImage needRefresh")
                needRefresh = true
            }
        }
    }

}
