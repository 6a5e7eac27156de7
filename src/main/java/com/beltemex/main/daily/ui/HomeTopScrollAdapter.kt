/*
 * Adapter for the top strip of entries, each showing a title and either a looping Lottie animation
 * or a static image. Binding picks the path from the image URL's suffix. A ".zip" URL is
 * downloaded and played as an animation, and anything else goes through ImageLoader. Both paths
 * share a circle placeholder. Each item's width is recomputed on every bind from the current item
 * count, and clicks forward the clicked view and the item's data to the optional callback.
 */
package com.beltemex.main.daily.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieDrawable
import com.seltarel.light2345.baseservice.download.FileDownloader
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil
import com.seltarel.light2345.baseservice.view.lottieview.LottieAsyncView
import com.beltemex.R
import com.beltemex.main.bean.HomeTopScrollBean
import com.beltemex.main.daily.callback.HomeTopScrollCallback
import com.beltemex.utils.ImageLoader
import com.beltemex.utils.ResourceUtils
import com.alneria.util.ViewUtils
import com.beltemex.widget.recycler.adapter.BaseAdapter
import com.beltemex.widget.recycler.holder.BaseViewHolder
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * From: HomeTopScrollAdapter
 * Description:头条顶部banner-adapter
 */
class HomeTopScrollAdapter(
    private val context: Context?,
    private val itemBindCallback:HomeTopScrollCallback?
): BaseAdapter<HomeTopScrollBean.TopDetail>(){

    /**
     * Case-insensitive suffix test: "x/B.ZIP" gives true, while a null or empty URL gives false
     * and sends the item down the static-image branch.
     */
    private fun isZipUrl(url: String?): Boolean {
        return if (!TextUtils.isEmpty(url)) {
            url!!.lowercase().endsWith(".zip")
        } else false
    }

    /**
     * 设置每个item的宽度
     * [view] item里面的顶层view
     */
    private fun adjustItemWidth(view: View){
        //当前屏幕宽度
        val width = PopNewsScreenUtil.getScreenWidth()
        //item的宽度
        val itemWidth = if (itemCount < 5 && itemCount > 0) width/itemCount else ResourceUtils.dp2px(80f)
        // With 1 to 4 items the screen width is split evenly, using integer division, so 1000 px
        // over 3 items gives 333 px each. With 0 or 5 and more items each one is a fixed 80dp.
        // Views bound earlier keep their old width until rebound after the count changes.
        view.layoutParams.width = itemWidth
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HomeTopScrollBean.TopDetail>?{
        // The same top-scroll layout is inflated whatever the viewType.
        val inflate = ViewUtils.inflate(parent, R.layout.news2345_item_home_top_scroll)
        return BaseViewHolder(inflate)
    }

    /**
     * A null item or itemView leaves the recycled holder showing whatever it was last bound with.
     */
    override fun bindItemData(holder: BaseViewHolder<HomeTopScrollBean.TopDetail>, item: HomeTopScrollBean.TopDetail?, position: Int){
        //给holder.itemView设置数据,调整每个item宽度、赋值
        item?.let { data->
            holder.itemView?.let { itemView ->
                //设置宽度
                adjustItemWidth(itemView)
                // These casts require the layout to hold these ids with exactly these view types;
                // any other type throws ClassCastException.
                val laTopImage = holder.getView(R.id.la_top_image) as LottieAsyncView
                val ivTopImage = holder.getView(R.id.iv_top_image) as ImageView
                val tvTopContent = holder.getView(R.id.tv_top_content) as TextView
                //根据地址后缀判断是显示动态图还是静态图
                if (isZipUrl(data.imageUrl)) {
                    //显示动图
                    laTopImage.visibility = View.VISIBLE
                    // Both visibilities are set on every bind because a recycled holder may have
                    // last shown the other kind of image.
                    ivTopImage.visibility = View.GONE
                    if (!TextUtils.isEmpty(data.imageUrl)) {
                      //下载动图
                        laTopImage.repeatCount = LottieDrawable.INFINITE
                        laTopImage.repeatMode = LottieDrawable.RESTART
                        // The animation is set to loop without end, and the placeholder shows
                        // until the download finishes.
                        laTopImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_default_cicrle_placeholder))
                        // Only complete acts; start, progress, error and onResponse are empty, so
                        // a failed download leaves the placeholder in place.
                        laTopImage.downloadAnimation(data.imageUrl, object : FileDownloader.FileDownloadListener {
                            override fun start() {
                            }

                            override fun progress(currentLength: Long, totalLength: Long) {
                            }

                            override fun error() {
                            }

                            override fun complete(savePath: String) {
                                //设置动态图地址
                                if (!TextUtils.isEmpty(savePath)) {
                                    // An empty save path is ignored and the placeholder stays.
                                    laTopImage.setAnimZipPath(savePath)
                                }
                            }

                            override fun onResponse(response: Response<ResponseBody>) {
                            }
                        })
                    }
                } else {
                    //显示静态图片
                    laTopImage.visibility = View.GONE
                    ivTopImage.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(data.imageUrl)) {
                        //下载图片
                        ImageLoader.loadWithDrawable(context, ivTopImage, data.imageUrl,
                            ResourceUtils.getDrawable(R.drawable.news2345_default_cicrle_placeholder))
                    } else {
                        // With no URL the placeholder is set directly, replacing any image left
                        // from a previous bind.
                        ivTopImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.news2345_default_cicrle_placeholder))
                    }
                }
                if (!TextUtils.isEmpty(data.title)) {
                    tvTopContent.text = data.title
                } else {
                    // The title is cleared explicitly rather than skipped, so a recycled view
                    // never keeps an earlier title.
                    tvTopContent.text = ""
                }
                // A new listener is attached on each bind and captures this bind's data. With a
                // null callback a click does nothing, and the callback receives the view, not the
                // position.
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        itemBindCallback?.onItemClick(v, data)
                    }
                })
            }

        }
    }
}
