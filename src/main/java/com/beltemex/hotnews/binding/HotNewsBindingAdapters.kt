package com.beltemex.hotnews.binding

import android.view.LayoutInflater
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.beltemex.R
import com.beltemex.hotnews.adapter.HotNewsAdapter
import com.beltemex.hotnews.bean.HotNewsItemBean
import com.beltemex.hotnews.bean.HotNewsSourceBean
import com.beltemex.hotnews.bean.StatusMessage
import com.beltemex.hotnews.viewmodel.HotNewsViewModel
import com.beltemex.widget.refresh.NewsRefreshLayout
import com.google.android.material.tabs.TabLayout

/**
 * The binding adapters of fragment_hot_news: what the page's view model data does to its views.
 */
object HotNewsBindingAdapters {

    /**
     * One tab per source, named by its title; the first is selected.
     */
    @JvmStatic
    @BindingAdapter("hotSources")
    fun setSources(tabLayout: TabLayout, sources: List<HotNewsSourceBean>?) {
        tabLayout.removeAllTabs()
        sources ?: return
        for (source in sources) {
            val tabView = LayoutInflater.from(tabLayout.context)
                .inflate(R.layout.hot_news_source_tab, tabLayout, false)
            tabView.findViewById<TextView>(R.id.tab_name)!!.text = source.title
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView))
        }
    }

    /**
     * The list shows the view model's rows.
     */
    @JvmStatic
    @BindingAdapter("hotItems")
    fun setItems(recyclerView: RecyclerView, items: List<HotNewsItemBean>?) {
        val adapter = recyclerView.adapter as? HotNewsAdapter ?: return
        adapter.replaceData(items ?: emptyList())
    }

    /**
     * A group's held-back news open or close at the view model's anchor row: a plain source's news
     * go in (or out) as rows after it; an expandable (weibo) source's news join (or leave) its
     * packed row at the anchor. The row that was tapped is bound again so its text follows.
     */
    @JvmStatic
    @BindingAdapter(value = ["hotViewModel", "hotExtraNews"])
    fun setExtraNews(recyclerView: RecyclerView, viewModel: HotNewsViewModel, extraNews: List<HotNewsItemBean>?) {
        val adapter = recyclerView.adapter as? HotNewsAdapter ?: return
        extraNews ?: return
        val anchor = viewModel.anchorPosition
        val expand = viewModel.expandState == HotNewsViewModel.STATE_EXPANDED
        if (viewModel.isMoreExpanded) {
            val packed = adapter.getItem(anchor) ?: return
            if (expand) {
                packed.extraNews.addAll(extraNews)
            } else {
                packed.extraNews.removeAll(extraNews)
            }
            adapter.notifyItemChanged(adapter.toAdapterPosition(anchor))
            adapter.notifyItemChanged(adapter.toAdapterPosition(anchor + 1))
        } else {
            if (expand) {
                extraNews.forEachIndexed { index, item -> adapter.insertItem(anchor + 1 + index, item) }
            } else {
                repeat(extraNews.size) { adapter.removeItem(anchor + 1) }
            }
            adapter.notifyItemChanged(adapter.toAdapterPosition(anchor))
        }
    }

    /**
     * A refresh in progress ends with the status text in the header.
     */
    @JvmStatic
    @BindingAdapter("hotStatus")
    fun setStatus(refreshLayout: NewsRefreshLayout, status: StatusMessage?) {
        status ?: return
        refreshLayout.finishRefreshWithMessage(status.success, status.message)
    }
}
