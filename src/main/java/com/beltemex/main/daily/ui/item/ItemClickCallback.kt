package com.beltemex.main.daily.ui.item

import android.view.View

/**
 * From: ItemClickCallback
 * Description:recyclerView点击item接口回调
 */
interface ItemClickCallback<T> {
    /**
     * @param itemView 内容view
     * @param item 内容数据
     * @param position 点击位置
     */
    fun itemClickCallback(itemView: View?, item: T?, position: Int)

    /**
     * 更多点击回调
     * @param item 内容数据
     * @param position 点击位置
     */
    fun onMoreClickCallback(item: T, position: Int)

}
