/*
 * Adds the video's length to the base news row, which has already bound the titles and the one
 * cover by the time the length is set.
 */
package com.beltemex.main.daily.ui.item.delegate

import android.view.View
import android.widget.TextView
import com.beltemex.R
import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.bean.DailyVideoItemEntity
import com.beltemex.main.daily.ui.item.ItemClickCallback
import com.beltemex.main.daily.ui.item.news.BaseNewsItem
import com.beltemex.widget.recycler.holder.BaseViewHolder

/**
 * Daily video row: the cover with the video's length on it (view type 5).
 */
class ItemAdapterDelegate(itemCallback: ItemClickCallback<BaseNewsBean>) :
    BaseNewsItem(R.layout.home_daily_news_video_item, 1, itemCallback) {

    override fun onBind(holder: BaseViewHolder<BaseNewsBean>, item: BaseNewsBean?, position: Int) {
        super.onBind(holder, item, position)
        // An item that is not a video gives null here, so the length text is cleared and hidden.
        val video = item as? DailyVideoItemEntity
        holder.getView<TextView>(R.id.tv_time)?.let {
            it.text = video?.getVideoTime()
            it.visibility = if (video?.getVideoTimeVisible() == true) View.VISIBLE else View.GONE
        }
    }
}
