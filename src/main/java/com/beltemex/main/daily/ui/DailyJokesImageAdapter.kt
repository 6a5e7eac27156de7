/*
 * Binds a joke's pictures into a square grid of image cells, three per row for the nine-grid
 * layout or two per row otherwise, and plays that joke's GIFs one after another. bindItemData tags
 * each cell with the URL, the GIF flag and the load state, then starts an asynchronous load;
 * ImageLoadListener reads these tags back when the load finishes. When a GIF finishes its single
 * loop, preloadNext finds the next GIF cell and plays it, or marks it to play once it loads. A
 * click opens the photo viewer for the whole joke, and GIFs are paused there and resumed on
 * return.
 */
package com.beltemex.main.daily.ui

import com.alneria.util.CommonLogger
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.seltarel.light2345.baseservice.utils.JsonUtils
import com.beltemex.R
import com.beltemex.absservice.news.NewsAnalytics
import com.beltemex.bean.NewsImageBean
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil
import com.beltemex.main.daily.bean.DailyJokeItemEntity
import com.beltemex.main.daily.callback.DailyJokeCallback
import com.beltemex.utils.GifUtil
import com.beltemex.utils.ImageLoader
import com.beltemex.utils.ResourceUtils
import com.alneria.util.ViewUtils
import com.beltemex.widget.photoviewer.bean.PhotoBean
import com.beltemex.widget.photoviewer.bean.PhotoViewerBean
import com.beltemex.widget.photoviewer.ui.PhotoViewerActivity
import com.beltemex.widget.recycler.adapter.BaseAdapter
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.teltetec.news.detailpage.PhotoViewerCallback
import com.teltetec.news.list.adapter.GifAdapter
import com.teltetec.news.list.adapter.viewholder.callback.GifAnimationCallback

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 段子九宫格图片item
 */

class DailyJokesImageAdapter(
        private val isNineGrid: Boolean, private val mItemBindCallBack: DailyJokeCallback?): com.beltemex.widget.recycler.adapter.BaseAdapter<NewsImageBean>(),
    GifAdapter {
    /**
     * Holds the drawable most recently delivered for position 0, whether or not it is a GIF.
     */
    private var gifDrawable: Drawable? = null
    // 当前的段子实体类
    private var jokeEntity: DailyJokeItemEntity? = null

    //是否包含Gif图
    private var containsGif = false

    /**
     * Call before the joke's images are bound, so hasGif starts false for the new joke and clicks
     * use its image list.
     */
    fun bindJokeEntity(entity: DailyJokeItemEntity?) {
        jokeEntity = entity
        containsGif = false
    }

    fun getGifDrawable(): Drawable? {
        return gifDrawable
    }

    // 从下一个位置开始查找并播放下一张gif图
    override fun preloadNext(position: Int) {
        // Walks forward from position + 1 until it reaches a cell it can start or mark. With four
        // images and position 1, it checks cell 2; if that cell already shows a GifDrawable it
        // plays it and stops, otherwise it looks at the tags.
        val nextPos = position + 1
        if (nextPos >= dataList.size) {
            return
        }
        val nextImv =
            getViewByPosition(nextPos, R.id.jokes_image_item) as ImageView?
        val drawable = nextImv?.drawable
        // A GifDrawable is already loaded, so it can be played at once.
        if (ImageLoader.isGifDrawable(drawable)) {
            GifUtil.play(drawable)
        } else {
            // If cell nextPos has no view yet, both flags stay false and the walk moves on to the
            // following cell.
            var isGif = false
            var loadFail = false
            nextImv?.let {
                isGif = it.getTag(R.id.news2345_tag_jokes_is_gif) as Boolean
                loadFail = it.getTag(R.id.news2345_tag_jokes_load_fail) as Boolean
                // Marks a GIF that is still loading, so ImageLoadListener plays it as soon as it
                // arrives. Every other cell it passes is marked false.
                it.setTag(R.id.news2345_tag_jokes_need_play, isGif && !loadFail)
            }
            if (isGif && !loadFail) {
                return
            }
            // Recursion depth is bounded by the number of remaining cells, because nextPos >=
            // dataList.size ends the walk.
            preloadNext(nextPos)
        }
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): com.beltemex.widget.recycler.holder.BaseViewHolder<NewsImageBean>? {
        // Cells are square and sized from the screen width. On a 1080 px screen where dp2px(45f)
        // is 135, a nine-grid cell is (1080 - 135) / 3 = 315 px; if dp2px(40f) is 120, a four-grid
        // cell is (1080 - 120) / 2 = 480 px.
        val screenWidth = PopNewsScreenUtil.getScreenWidth()
        val view: View
        var itemWith: Int
        if (this.isNineGrid) {
            view = ViewUtils.inflate(parent, R.layout.news2345_item_jokes_feed_image_item_nine)
            itemWith = (screenWidth - ResourceUtils.dp2px(45f)) / 3
        } else {
            view = ViewUtils.inflate(parent, R.layout.news2345_item_jokes_feed_image_item_four)
            itemWith = (screenWidth - ResourceUtils.dp2px(40f)) / 2
        }

        view.layoutParams.width = itemWith
        view.layoutParams.height = itemWith

        return com.beltemex.widget.recycler.holder.BaseViewHolder(view)
    }

    /**
     * Becomes true only after an image marked as a GIF has loaded as a real GifDrawable.
     */
    override fun hasGif(): Boolean {
        return containsGif
    }

    override fun bindItemData(
        holder: com.beltemex.widget.recycler.holder.BaseViewHolder<NewsImageBean>,
        bean: NewsImageBean?,
        position: Int
    ) {
        // Without a bean there is no URL to load, so the cell is left as it was.
        if (bean == null || holder.itemView == null) return
        val imageView: ImageView =
            holder.getView(R.id.jokes_image_item)
        // The flag view's tag records which URL this holder currently shows. The load callbacks
        // compare it with their own bean's URL and ignore results that arrive after the holder has
        // been rebound to another image.
        holder.getView<TextView>(R.id.image_flag).tag = bean.url
        // These three tags are reset on every bind, because recycled views still carry the
        // previous image's state. preloadNext and ImageLoadListener read them with non-null casts.
        imageView.setTag(R.id.news2345_tag_jokes_need_play, false)
        imageView.setTag(R.id.news2345_tag_jokes_is_gif, bean.isGif)
        imageView.setTag(R.id.news2345_tag_jokes_load_fail, false)
        if (bean.isGif) {
            holder.getView<TextView>(R.id.image_flag).text =
                ResourceUtils.getString(R.string.news2345_jokes_feed_gif)
            holder.getView<TextView>(R.id.image_flag).visibility =
                View.VISIBLE
        } else if (bean.isLongPic) {
            holder.getView<TextView>(R.id.image_flag).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.image_flag).text =
                ResourceUtils.getString(R.string.news2345_jokes_feed_piiic)
        } else {
            holder.getView<TextView>(R.id.image_flag).visibility = View.GONE
        }
        // The start time lets onResourceReady report how long the load took.
        val startTime = System.currentTimeMillis()
        ImageLoader.loadWithDefaultAndListener(
            imageView.context, imageView, bean.url, null,
            ImageLoadListener(bean, holder, imageView, position, startTime)
        )
        val current = jokeEntity
        // The listener is attached only when an entity has been bound, since the click reads its
        // image list, report data and news id.
        if (current != null) {
            holder.getView<ImageView>(R.id.jokes_image_item).setOnClickListener(ItemClickListener(holder, position))
        }
    }

    /**
     * The captured position is this cell's index in the joke's image list. It selects the starting
     * photo in the viewer and the GIF to resume from.
     */
    inner class ItemClickListener(
            private val holder: com.beltemex.widget.recycler.holder.BaseViewHolder<NewsImageBean>,
            private val position: Int
    ) : View.OnClickListener {


        override fun onClick(v: View?) {
            // The callback is told first; then the whole image list is copied into PhotoBeans so
            // that the viewer can page through every picture, not only the clicked one.
            mItemBindCallBack?.onJokesItemClick(holder.itemView, jokeEntity)
            val photoViewerBean = PhotoViewerBean()
            val photoList: ArrayList<PhotoBean> = ArrayList()
            jokeEntity!!.jokeImgList?.let {
                for (imgBean in it) {
                    val photoBean = PhotoBean().apply {
                        imageUrl = imgBean.url
                        isGif = imgBean.isGif
                        isLongPic = imgBean.isLongPic
                    }
                    photoList.add(photoBean)
                }
            }
            photoViewerBean.photoList = photoList
            // Both values start as empty strings and stay empty when the entity has no report.
            var dataBox: String? = ""
            var sdkDataBox: String? = ""
            jokeEntity!!.report?.let {
                photoViewerBean.databox = it.dataBox
                dataBox = photoViewerBean.databox
                photoViewerBean.sdkDatabox = it.sdkDataBox
                sdkDataBox = photoViewerBean.sdkDatabox
            }
            photoViewerBean.newsId = jokeEntity!!.newsId
            photoViewerBean.position = position
            var photoBean: PhotoBean? = null
            // Guards against a position outside the copied list; the analytics event then receives
            // a null PhotoBean.
            if (position in photoList.indices) {
                photoBean = photoList[position]
            }
            NewsAnalytics.onEvent(
                    "viewpic_click",
                    PhotoViewerCallback.getStatisticsParam(photoBean)
            )
            PhotoViewerActivity.start(holder.itemView.context,
                    JsonUtils.toJsonOrNull(photoViewerBean), "dz_rb", PhotoViewerListener(),
                dataBox, sdkDataBox
            )
        }

        inner class PhotoViewerListener: PhotoViewerCallback() {

            /**
             * GIF playback in the list is stopped while the viewer is in front.
             */
            override fun onEnterPhotoViewer(fromType: String) {
                super.onEnterPhotoViewer(fromType)
                mItemBindCallBack?.stopPlayGif()
            }

            override fun onExitPhotoViewer(type: String) {
                super.onExitPhotoViewer(type)
                // On exit, playback resumes from this cell's position in the list.
                mItemBindCallBack?.playPreGif(getRecyclerView(), position)
            }

        }
    }

    inner class ImageLoadListener(
            private val bean: NewsImageBean,
            private val holder: com.beltemex.widget.recycler.holder.BaseViewHolder<NewsImageBean>,
            private val view: ImageView,
            private val position: Int,
            private val startTime: Long
    ) : RequestListener<Drawable> {
        /**
         * The load failure is always counted and logged, even when the result belongs to a URL the
         * holder no longer shows.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            NewsAnalytics.onEvent("gif_download_fail")
            CommonLogger.logErrorWithTag("Jokes", "宫格图加载失败：" + bean.url)
            val flagView: TextView = holder.getView(R.id.image_flag)
            val tag = flagView.tag as String
            // A stale failure for a rebound holder must not touch the new image's tags.
            if (TextUtils.isEmpty(bean.url) || bean.url != tag) {
                return false
            }
            val needPlay = view.getTag(R.id.news2345_tag_jokes_need_play) as Boolean
            // The GIF that failed is flagged so preloadNext skips it. If it was waiting to play,
            // the chain moves on to the next cell. Returning false lets Glide handle the failure
            // in its default way.
            view.setTag(R.id.news2345_tag_jokes_need_play, false)
            view.setTag(R.id.news2345_tag_jokes_load_fail, true)
            if (needPlay) {
                preloadNext(position)
            }
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Returning true stops Glide from setting the resource on the target itself, so the
            // drawable is applied by hand further down.
            if (resource == null) {
                return true
            }
            // The event reports whole seconds: a load of 2500 ms is sent as "2".
            val usedTime = System.currentTimeMillis() - startTime
            NewsAnalytics.onEvent(
                "gif_download_success",
                (usedTime / 1000).toString()
            )
            CommonLogger.logDebugWithTag("Jokes", "宫格图加载时间：" + usedTime + ", 图片地址：" + bean.url)
            if (position == 0) {
                gifDrawable = resource
            }
            view.setImageDrawable(resource)
            val flagView: TextView = holder.getView(R.id.image_flag)
            val tag = flagView.tag as String
            val isGif = bean.isGif
            val isRealDrawableGif = ImageLoader.isGifDrawable(resource)
            // An image not marked as a GIF but decoded as one is only reported; it is neither
            // flagged nor played.
            if (!isGif && isRealDrawableGif) {
                NewsAnalytics.onEvent("duanzi_image_type_error")
            }
            if (isGif && isRealDrawableGif) {
                containsGif = true
                val drawable = resource as GifDrawable
                //判断当前的drawable和tag是否是同一个动图
                if (TextUtils.isEmpty(bean.url) || bean.url != tag) {
                    return true
                }
                flagView.visibility = View.VISIBLE
                flagView.text = ResourceUtils.getString(R.string.news2345_jokes_feed_gif)
                // Each GIF loops once, so that onAnimationEnd fires and the chain can move to the
                // next cell. Old callbacks are cleared so that a reused drawable reports only to
                // this holder's listener.
                drawable.setLoopCount(1)
                drawable.clearAnimationCallbacks()
                drawable.registerAnimationCallback(GifAnimationListener())
                view.setTag(R.id.news2345_tag_jokes_load_fail, false)
                // A GIF plays on load only if preloadNext marked this cell while it was still
                // loading. Otherwise it waits until the chain reaches it.
                val needPlay = view.getTag(R.id.news2345_tag_jokes_need_play) as Boolean
                if (!needPlay) {
                    return true
                }
                view.setTag(R.id.news2345_tag_jokes_need_play, false)
                GifUtil.play(drawable)
            } else if (bean.isLongPic && !TextUtils.isEmpty(bean.url) && bean.url == tag) {
                bean.isLongPic = true
                flagView.visibility = View.VISIBLE
                flagView.text = ResourceUtils.getString(R.string.news2345_jokes_feed_piiic)
            }
            return true
        }

        inner class GifAnimationListener : GifAnimationCallback() {
            override fun onAnimationStart(drawable: Drawable) {
                val flagView: TextView? = holder.getView(R.id.image_flag)
                // The label is hidden while the animation runs, but only if the holder still shows
                // this URL.
                if (flagView != null && !TextUtils.isEmpty(bean.url) && bean.url == flagView.tag as String) {
                    flagView.visibility = View.GONE
                }
            }

            /**
             * Ending a loop passes playback on to the next GIF in the grid and shows the label
             * again.
             */
            override fun onAnimationEnd(drawable: Drawable) {
                // 播放结束后接着播放下一张gif
                preloadNext(position)
                val flagView: TextView? = holder.getView(R.id.image_flag)
                if (flagView != null && !TextUtils.isEmpty(bean.url) && bean.url == flagView.tag as String) {
                    flagView.visibility = View.VISIBLE
                }
            }

            /**
             * A stopped animation, for example when the viewer opens, shows the label again
             * without moving on to the next GIF.
             */
            override fun onAnimationStop(drawable: Drawable) {
                val flagView: TextView? = holder.getView(R.id.image_flag)
                if (flagView != null && !TextUtils.isEmpty(bean.url) && bean.url == flagView.tag as String) {
                    flagView.visibility = View.VISIBLE
                }
            }
        }
    }
}
