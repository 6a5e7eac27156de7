/*
 * Shows a plain hot-list news row and opens it on tap. HotNewsItemViews fills the rank, title, hot
 * count and hot label that the other news-row delegates share. The title turns grey when the news
 * has been read. A tap goes through HotNewsClickHandler, which marks the news read and routes to
 * its link.
 */
package com.beltemex.hotnews.adapter.delegate

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beltemex.R
import com.beltemex.hotnews.bean.HotNewsClickHandler
import com.beltemex.hotnews.bean.HotNewsItemBean
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.beltemex.widget.recycler.manager.ItemProvider
import com.teltetec.news.list.model.ReadStatusRepository

/**
 * A text news of a hot list (type 22): its rank, title, hot count and hot label; a tap opens it.
 */
class ActivityActionDelegate(private val activity: Activity?) : ItemProvider<HotNewsItemBean>() {

    override fun getLayoutView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.hot_news_item_content, parent, false)
    }

    /**
     * With no activity, a tap does nothing. A tap greys the title at once, and later binds keep it
     * grey because the click handler marked the news read.
     */
    override fun onBind(holder: BaseViewHolder<HotNewsItemBean>, item: HotNewsItemBean?, position: Int) {
        item ?: return
        HotNewsItemViews.bindNews(holder, item)
        holder.itemView.setOnClickListener {
            if (activity != null) {
                HotNewsClickHandler.handleClick(item, activity, position)
                // The title is greyed even when handleClick returned early because of an empty
                // URL.
                holder.getView<TextView>(R.id.hot_news_title)
                    .setTextColor(holder.itemView.resources.getColor(R.color.common_999999))
            }
        }
    }
}

/**
 * The views a hot-list news row shares (rank, title, hot count, hot label), filled from its bean.
 */
internal object HotNewsItemViews {

    fun bindNews(holder: BaseViewHolder<HotNewsItemBean>, item: HotNewsItemBean) {
        val resources = holder.itemView.resources
        // Shows the item's position within its source as its rank.
        holder.getView<TextView>(R.id.hot_news_rank).text = item.secondPos.toString()
        val title = holder.getView<TextView>(R.id.hot_news_title)
        title.text = item.title
        // Sets the colour on every bind, so a recycled row does not keep the previous news's read
        // colour.
        title.setTextColor(
            resources.getColor(
                if (ReadStatusRepository.getInstance().isRead(item.newsId)) R.color.common_999999
                else R.color.common_222222
            )
        )
        holder.getView<TextView>(R.id.hot_news_hot_num).text = item.hotNum
        val label = holder.getView<TextView>(R.id.hot_news_hot_icon)
        // An empty label text hides the label completely.
        if (item.hotIconText.isEmpty()) {
            label.visibility = View.GONE
        } else {
            label.visibility = View.VISIBLE
            label.text = item.hotIconText
            // The first time a label is bound, its colours from the layout are saved in a tag.
            // After a row has shown a server colour, textColors returns that colour, so this saved
            // copy is the only way back to the layout's colour.
            val layoutColors = label.getTag(R.id.hot_news_hot_icon) as? ColorStateList
                ?: label.textColors.also { label.setTag(R.id.hot_news_hot_icon, it) }
            // parseColor throws on a null or malformed value, and then the label falls back to the
            // saved layout colours.
            try {
                label.setTextColor(Color.parseColor(item.hotIconColor))
            } catch (e: Exception) {
                // no colour given: the label takes the layout's colour
                label.setTextColor(layoutColors)
            }
        }
    }
}
