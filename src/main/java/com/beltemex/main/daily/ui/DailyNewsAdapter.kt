/*
 * Adapter for the daily news feed. It registers one item delegate per integer view-type key and
 * hands itself to the joke view model along with the jokes_images view id. Every delegate that
 * takes a click callback gets the same itemCallback. Scroll events go first to the exposure base
 * class and then to the view model. The adapter's own bindItemData does nothing.
 */
package com.beltemex.main.daily.ui

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zensanor.commonlib.CommonUtil
import com.beltemex.R
import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.binding.DailyJokeViewModel
import com.beltemex.main.daily.ui.item.ItemClickCallback
import com.beltemex.main.daily.ui.item.delegate.ItemAdapterDelegate
import com.beltemex.main.daily.ui.item.binding.JokeAdItem
import com.beltemex.main.daily.ui.item.binding.ImageTextNewsItem
import com.beltemex.main.daily.ui.item.binding.AtlasItem
import com.beltemex.main.daily.ui.item.news.DailyWebAdItem
import com.beltemex.main.daily.ui.item.news.CarouselAdItem
import com.beltemex.main.daily.ui.item.news.NormalNewsItem
import com.beltemex.main.daily.ui.item.news.LargeImageAdItem
import com.beltemex.main.daily.ui.item.news.DailyResAdItem
import com.beltemex.main.daily.ui.item.smallvideo.DailyNewsSmallVideoItem
import com.beltemex.report.adapter.ExposureAdapter
import com.beltemex.widget.recycler.holder.BaseViewHolder

/**
 * From: DailyNewsAdapter
 * Description: 每日头条adapter
 */
class DailyNewsAdapter(
    private val jokeViewModel: DailyJokeViewModel,
    itemCallback:ItemClickCallback<BaseNewsBean>
): ExposureAdapter<BaseNewsBean>(){
    init {
        // Each call keys a delegate by the view-type number it is given, and the same itemCallback
        // instance is passed to every delegate that accepts one, so clicks from all these item
        // types reach a single listener.
        addItemType(3, DailyWebAdItem(itemCallback))
        addItemType(2, DailyResAdItem(itemCallback))
        addItemType(1, NormalNewsItem(itemCallback))
        addItemType(5, ItemAdapterDelegate(itemCallback))
        addItemType(30, LargeImageAdItem(itemCallback))
        // JokeAdItem, ImageTextNewsItem and AtlasItem also receive the shared jokeViewModel, so
        // these three types work against one view model instance.
        addItemType(16,
            JokeAdItem(jokeViewModel, itemCallback))
        addItemType(
            18,
            ImageTextNewsItem(
                jokeViewModel,
                itemCallback
            )
        )
        addItemType(
            19,
            AtlasItem(
                jokeViewModel,
                itemCallback
            )
        )
        addItemType(
            31,
            DailyNewsSmallVideoItem(
                itemCallback
            )
        )
        addItemType(33,
                CarouselAdItem()
        )
        // This runs after all item types are registered, handing the view model this adapter
        // together with the jokes_images view id.
        jokeViewModel.setup(R.id.jokes_images, this)
    }

    override fun onCreateItemViewHolder(
        group: ViewGroup?,
        viewType: Int,
    ): BaseViewHolder<BaseNewsBean>? {
        // Inflation uses the application context rather than the parent's context, and every
        // viewType gets the same default layout here.
        val view: View = LayoutInflater.from(CommonUtil.getApplication())
                .inflate(R.layout.news2345_item_default, group, false)
        return BaseViewHolder(view)
    }

    /**
     * The base class handles its own scroll state first, then the view model receives the same
     * recycler and state.
     */
    override fun onScrollChanged(recycler: RecyclerView?, state: Int) {
        super.onScrollChanged(recycler, state)
        jokeViewModel.onScrollChanged(recycler, state)
    }

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        jokeViewModel.onScrolled(recyclerView, dx, dy)
    }

    /**
     * Left empty, so no data is bound at the adapter level.
     */
    override fun bindItemData(holder: BaseViewHolder<BaseNewsBean>, bean: BaseNewsBean?, position: Int) {
    }
}
