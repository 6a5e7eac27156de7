package com.beltemex.hotnews.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beltemex.R
import com.beltemex.hotnews.bean.HotNewsItemBean
import com.beltemex.hotnews.viewmodel.HotNewsViewModel
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.beltemex.widget.recycler.manager.ItemProvider

/**
 * The "more" row of a source (types 29 and 30): a tap opens the source's held-back news, a second
 * tap closes them again, through the view model.
 */
class ViewModelItemDelegate(private val viewModel: HotNewsViewModel) : ItemProvider<HotNewsItemBean>() {

    override fun getLayoutView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.hot_news_item_more, parent, false)
    }

    override fun onBind(holder: BaseViewHolder<HotNewsItemBean>, item: HotNewsItemBean?, position: Int) {
        item ?: return
        holder.getView<TextView>(R.id.hot_news_more).setText(
            if (item.expendState) R.string.hot_news_collapse else R.string.hot_news_expand
        )
        holder.itemView.setOnClickListener {
            item.expendState = !item.expendState
            viewModel.toggleExpand(item)
        }
    }
}
