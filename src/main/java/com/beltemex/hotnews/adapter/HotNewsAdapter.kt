package com.beltemex.hotnews.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zensanor.commonlib.CommonUtil
import com.beltemex.R
import com.beltemex.hotnews.adapter.delegate.ActivityActionDelegate
import com.beltemex.hotnews.adapter.delegate.ActivityItemDelegate
import com.beltemex.hotnews.adapter.delegate.LinkItemDelegate
import com.beltemex.hotnews.adapter.delegate.PlaceholderItemDelegate
import com.beltemex.hotnews.adapter.delegate.ViewModelItemDelegate
import com.beltemex.hotnews.bean.HotNewsItemBean
import com.beltemex.hotnews.viewmodel.HotNewsViewModel
import com.beltemex.report.adapter.ExposureAdapter
import com.beltemex.widget.recycler.holder.BaseViewHolder

class HotNewsAdapter(activity: Activity?, viewModel: HotNewsViewModel) : ExposureAdapter<HotNewsItemBean>() {

    /**
     * Maps each numeric view type to its delegate; activity may be null and is handed to the
     * delegates as it is.
     */
    init {
        addItemType(21, ActivityItemDelegate(activity))
        addItemType(28, PlaceholderItemDelegate())
        // Types 29 and 30 get separate ViewModelItemDelegate instances that share one view model.
        addItemType(29, ViewModelItemDelegate(viewModel))
        addItemType(30, ViewModelItemDelegate(viewModel))
        addItemType(22, ActivityActionDelegate(activity))
        addItemType(20, LinkItemDelegate(activity))
    }

    /**
     * Inflates the default item layout with the application context instead of the parent's, so
     * the view is themed by the application and not the activity.
     */
    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<HotNewsItemBean> {
        val view = LayoutInflater.from(CommonUtil.getApplication())
            .inflate(R.layout.news2345_item_default, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * Left empty: a row built by this adapter itself is shown exactly as inflated.
     */
    override fun bindItemData(holder: BaseViewHolder<HotNewsItemBean>, bean: HotNewsItemBean?, position: Int) {

    }
}
