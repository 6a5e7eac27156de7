/*
 * Binds the carousel row: each bind builds a new DailyCarouseAdapter from the item's pages and the
 * row position and hands it the pager, so a recycled row shows only the new item's pages.
 */
package com.beltemex.main.daily.ui.item.news

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alneria.util.ViewUtils
import com.beltemex.R
import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.bean.DailyCarouseItemEntity
import com.beltemex.main.daily.ui.DailyCarouseAdapter
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.beltemex.widget.recycler.manager.ItemProvider
import com.beltemex.widget.viewpage.UltraViewPager

/**
 * The daily carousel row (view type 33): its title and a pager over its pages; a page's tap opens
 * that page's item.
 */
class CarouselAdItem : ItemProvider<BaseNewsBean>() {

    override fun getLayoutView(parent: ViewGroup): View =
        ViewUtils.inflate(parent, R.layout.home_daily_news_carousel_item)

    override fun onBind(holder: BaseViewHolder<BaseNewsBean>, item: BaseNewsBean?, position: Int) {
        // Items that are not carousels bind nothing.
        val carousel = item as? DailyCarouseItemEntity ?: return
        holder.getView<TextView>(R.id.tv_daily_title)?.text = carousel.dailyTitle
        holder.getView<UltraViewPager>(R.id.carousel_pager)?.let {
            // carouseList is the page list that fillCarouselList built, holding only the news and
            // video entries that parsed.
            DailyCarouseAdapter(carousel.carouseList, position).bindViewPager(it)
        }
    }
}
