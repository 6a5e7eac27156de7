/*
 * Shows a hot-list source's title row, with the source name and its update-time text. The row has
 * no click handling.
 */
package com.beltemex.hotnews.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beltemex.R
import com.beltemex.hotnews.bean.HotNewsItemBean
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.beltemex.widget.recycler.manager.ItemProvider

/**
 * Title row of a hot-list source (type 28): the source's name and how long ago it was updated.
 */
class PlaceholderItemDelegate : ItemProvider<HotNewsItemBean>() {

    override fun getLayoutView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.hot_news_item_title, parent, false)
    }

    /**
     * Sets both texts as given, so a null value clears the old text in a recycled row.
     */
    override fun onBind(holder: BaseViewHolder<HotNewsItemBean>, item: HotNewsItemBean?, position: Int) {
        item ?: return
        holder.getView<TextView>(R.id.hot_news_source_name).text = item.sourceName
        holder.getView<TextView>(R.id.hot_news_update_time).text = item.updateTime
    }
}
