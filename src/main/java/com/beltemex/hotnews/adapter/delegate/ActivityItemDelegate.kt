/*
 * Draws a weibo-style source's packed row as an inner vertical RecyclerView that WeiBoAdapter
 * fills with the item's extraNews. The binding adapter adds news to that list or removes news from
 * it when the row is expanded or collapsed. It then calls notifyItemChanged, and the next bind
 * here pushes the new list to the inner adapter.
 */
package com.beltemex.hotnews.adapter.delegate

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltemex.R
import com.beltemex.hotnews.adapter.WeiBoAdapter
import com.beltemex.hotnews.bean.HotNewsItemBean
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.beltemex.widget.recycler.manager.ItemProvider

/**
 * The packed row of an expandable (weibo) source (type 21): its shown news in a list of their own,
 * drawn by WeiBoAdapter.
 */
class ActivityItemDelegate(private val activity: Activity?) : ItemProvider<HotNewsItemBean>() {

    override fun getLayoutView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hot_news_item_weibo, parent, false)
        // The !! fails at once if the layout lacks the inner list.
        val list = view.findViewById<RecyclerView>(R.id.hot_news_weibo_list)!!
        list.layoutManager = LinearLayoutManager(parent.context)
        // Turns off nested scrolling so that drags scroll the outer hot list, not the inner one.
        list.isNestedScrollingEnabled = false
        // Each inflated row gets its own adapter, so the cast in onBind always holds.
        list.adapter = WeiBoAdapter(activity)
        return view
    }

    override fun onBind(holder: BaseViewHolder<HotNewsItemBean>, item: HotNewsItemBean?, position: Int) {
        item ?: return
        // Hands over a copy, so later additions or removals in the bean's extraNews do not reach
        // the inner adapter until the next bind.
        val list = holder.getView<RecyclerView>(R.id.hot_news_weibo_list)
        (list.adapter as WeiBoAdapter).replaceData(ArrayList(item.extraNews))
    }
}
