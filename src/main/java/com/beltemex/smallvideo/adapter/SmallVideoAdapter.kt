/*
 * Backs the small-video list: the init block registers one item provider under view type 32, and
 * each created view holder wraps a new inflation of the default item layout.
 */
package com.beltemex.smallvideo.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zensanor.commonlib.CommonUtil
import com.beltemex.R
import com.beltemex.bean.SmallVideoBean
import com.beltemex.report.adapter.ExposureAdapter
import com.beltemex.smallvideo.adapter.provider.SmallVideoItemProvider
import com.beltemex.widget.recycler.holder.BaseViewHolder

/**
 * 小视频列表适配器
 */
class SmallVideoAdapter : ExposureAdapter<SmallVideoBean>() {

    init {
        addItemType(32, SmallVideoItemProvider())
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<SmallVideoBean> {
        // The parent is passed with attachToRoot false so its layout params apply while
        // RecyclerView does the attaching itself.
        val rootView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_item_default, parent, false)
        return BaseViewHolder(rootView)
    }

    override fun bindItemData(holder: BaseViewHolder<SmallVideoBean>, item: SmallVideoBean?, position: Int) { }

}
