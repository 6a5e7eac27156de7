/*
 * Shows a hot-list news row with one picture. It reuses HotNewsItemViews for the text and loads
 * the first cover with a placeholder resource. A tap works as in the plain text row.
 */
package com.beltemex.hotnews.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.beltemex.R
import com.beltemex.hotnews.bean.HotNewsClickHandler
import com.beltemex.hotnews.bean.HotNewsItemBean
import com.beltemex.utils.ImageLoader
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.beltemex.widget.recycler.manager.ItemProvider

/**
 * A hot-list news with one picture (type 20): the text row with the news's first cover beside it;
 * a tap opens it.
 */
class LinkItemDelegate(private val activity: Activity?) : ItemProvider<HotNewsItemBean>() {

    override fun getLayoutView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.hot_news_item_one_pic, parent, false)
    }

    override fun onBind(holder: BaseViewHolder<HotNewsItemBean>, item: HotNewsItemBean?, position: Int) {
        item ?: return
        HotNewsItemViews.bindNews(holder, item)
        // A null or empty cover list gives a null cover, and a null URL is passed to the loader.
        val cover = item.newsCover?.firstOrNull()
        // Loads on every bind, so a recycled row requests the picture for its current news.
        ImageLoader.loadWithPlaceholderId(
            holder.itemView.context, holder.getView<ImageView>(R.id.hot_news_cover), cover?.url,
            R.drawable.hot_news_cover_placeholder
        )
        // With no activity, a tap does nothing. Otherwise the news opens and its title greys at
        // once, as in ActivityActionDelegate.
        holder.itemView.setOnClickListener {
            if (activity != null) {
                HotNewsClickHandler.handleClick(item, activity, position)
                holder.getView<TextView>(R.id.hot_news_title)
                    .setTextColor(holder.itemView.resources.getColor(R.color.common_999999))
            }
        }
    }
}
