/*
 * Binds the parts all daily news rows share; subclasses choose only the layout and the cover
 * limit. Covers are looked up by three fixed ids, so a layout may hold any subset of them and a
 * limit above three still shows at most three.
 */
package com.beltemex.main.daily.ui.item.news

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alneria.util.ViewUtils
import com.beltemex.R
import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.bean.DailyNewsItemEntity
import com.beltemex.main.daily.ui.item.ItemClickCallback
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.beltemex.widget.recycler.manager.ItemProvider
import com.seltarel.light2345.baseservice.utils.GlideUtil

/**
 * A news row of the daily list: its section title and tag, the news title, and up to
 * imageCount of its covers; a tap goes to the item callback.
 */
abstract class BaseNewsItem(
    private val layoutId: Int,
    private val imageCount: Int,
    protected val itemCallback: ItemClickCallback<BaseNewsBean>?,
) : ItemProvider<BaseNewsBean>() {

    override fun getLayoutView(parent: ViewGroup): View = ViewUtils.inflate(parent, layoutId)

    override fun onBind(holder: BaseViewHolder<BaseNewsBean>, item: BaseNewsBean?, position: Int) {
        // A null item binds nothing and sets no tap listener.
        if (item == null) return
        holder.getView<TextView>(R.id.tv_daily_title)?.let { header ->
            val entity = item as? DailyNewsItemEntity
            header.text = entity?.dailyTitle
            header.visibility = if (entity?.dailyTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // The tag is cleared for items of another class.
        holder.getView<TextView>(R.id.tv_daily_tag)?.text = (item as? DailyNewsItemEntity)?.titleTag
        holder.getView<TextView>(R.id.tv_news_title)?.text = item.title
        val covers = item.getNewsCover()
        for ((index, id) in COVER_IDS.withIndex()) {
            val cover = holder.getView<ImageView>(id) ?: continue
            // A cover shows only under both limits: with imageCount 3 and two covers, covers 1 and
            // 2 show and the third view is hidden; with imageCount 1 only iv_cover_1 can show.
            if (index < imageCount && index < covers.size) {
                cover.visibility = View.VISIBLE
                GlideUtil.loadImageWithErrorHolder(cover.context, cover, covers[index].url)
            } else {
                cover.visibility = View.GONE
            }
        }
        // With no item callback the tap does nothing.
        holder.itemView.setOnClickListener { itemCallback?.itemClickCallback(it, item, position) }
    }

    companion object {
        private val COVER_IDS = intArrayOf(R.id.iv_cover_1, R.id.iv_cover_2, R.id.iv_cover_3)
    }
}
