package com.beltemex.smallvideo.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alneria.util.EventBusHelper
import com.beltemex.R
import com.beltemex.bean.SmallVideoBean
import com.beltemex.utils.ImageLoader
import com.beltemex.video.event.PraiseClickEvent
import com.beltemex.video.event.ShareClickEvent
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.beltemex.widget.recycler.manager.ItemProvider

/**
 * One full-screen page of the small-video pager: the cover (hidden by the page once the video
 * shows its first frame), the box the player is put in, the title, and the praise and share
 * buttons, which hand their taps to the page (PraiseClickEvent / ShareClickEvent).
 */
class SmallVideoItemProvider : ItemProvider<SmallVideoBean>() {

    override fun getLayoutView(parent: ViewGroup?): View {
        return LayoutInflater.from(parent!!.context).inflate(R.layout.small_video_item, parent, false)
    }

    override fun onBind(holder: BaseViewHolder<SmallVideoBean>, item: SmallVideoBean?, position: Int) {
        val bean = item ?: return
        val thumb = holder.getView<ImageView>(R.id.thumb)
        thumb.visibility = View.VISIBLE
        ImageLoader.loadWithPlaceholderId(thumb.context, thumb, bean.newsCover?.firstOrNull()?.url,
            R.drawable.news2345_news_icon_placeholder)
        holder.getView<TextView>(R.id.small_video_title).text = bean.title
        val praise = holder.getView<ImageView>(R.id.item_video_show_praise_iv)
        praise.isSelected = bean.isLike
        praise.setOnClickListener { EventBusHelper.postEvent(PraiseClickEvent()) }
        holder.getView<View>(R.id.small_video_share).setOnClickListener {
            EventBusHelper.postEvent(ShareClickEvent())
        }
    }
}
