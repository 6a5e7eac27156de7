/*
 * Binds hot-news rows through data binding. View-holder creation inflates the row with a no-op
 * click listener. Each bind then sets the bean, replaces that listener with a real click handler,
 * enqueues a one-time exposure report per bean and colours the title by read state.
 */
package com.beltemex.hotnews.adapter

import android.app.Activity
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beltemex.R
import com.beltemex.bean.NewsReportHelper
import com.beltemex.databinding.WeiboItemBinding
import com.beltemex.hotnews.bean.HotNewsClickHandler
import com.beltemex.hotnews.bean.HotNewsItemBean
import com.beltemex.report.ReportManager
import com.beltemex.widget.recycler.adapter.BaseAdapter
import com.beltemex.widget.recycler.holder.BaseViewHolder
import com.teltetec.news.list.model.ReadStatusRepository

class WeiBoAdapter(val activity: Activity?) : BaseAdapter<HotNewsItemBean>() {

    override fun bindItemData(holder: BaseViewHolder<HotNewsItemBean>, bean: HotNewsItemBean?, position: Int) {
        val itemBinding = DataBindingUtil.getBinding<WeiboItemBinding>(holder.itemView)
        // If no binding is found, nothing is bound and the row keeps the no-op listener set in
        // onCreateItemViewHolder.
        if (itemBinding != null) {
            itemBinding.setBean(bean)
            // A new listener is set on every bind so the click uses this bind's bean and position;
            // if the bean or activity is null the tap does nothing.
            itemBinding.root.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (bean != null && activity != null) {
                        HotNewsClickHandler.handleClick(bean, activity, position)
                        val tvTitle = itemBinding.titleView
                        // Greys the title right after the click, without waiting for the next bind
                        // to read the stored read state.
                        tvTitle.setTextColor(itemBinding.root.resources.getColor(R.color.common_999999))
                    }
                }
            })
            val tvDesc = itemBinding.numberView
            tvDesc.paint.isFakeBoldText = true
            if (bean != null) {
                // The report flag is kept on the bean, so rebinding the same bean, for example
                // after scrolling back, does not enqueue a second report; the flag is set before
                // enqueueing.
                if (!bean.iIsReport()) {
                    val reportEvent = NewsReportHelper.createReportEvent(bean).apply {
                        channelType = bean.channelType
                        coverType = "words"
                        // Page number is fixed at 1, coverType at words and mediaId at a constant,
                        // whatever the row position.
                        pageNum = 1
                        this.position = position
                        mediaId = "700105"
                    }
                    bean.iSetIsReport(true)
                    ReportManager.getInstance().enqueueNews(reportEvent)
                }
                // Both branches set a colour because a recycled view keeps the previous row's
                // colour: a read item gets 999999 grey and an unread one gets 222222.
                if (ReadStatusRepository.getInstance().isRead(bean.newsId)) {
                    val tvTitle = itemBinding.titleView
                    tvTitle.setTextColor(itemBinding.root.resources.getColor(R.color.common_999999))
                } else {
                    val tvTitle = itemBinding.titleView
                    tvTitle.setTextColor(itemBinding.root.resources.getColor(R.color.common_222222))
                }
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<HotNewsItemBean> {
        val itemBinding = DataBindingUtil.inflate<WeiboItemBinding>(LayoutInflater.from(parent?.context),
            R.layout.hot_news_weibo_sub_item, parent, false)
        // This placeholder stays until bindItemData sets the real listener.
        itemBinding.root.setOnClickListener(NoOpClickListener)
        return BaseViewHolder(itemBinding.root)
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            // Do Nothing
        }
    }
}
