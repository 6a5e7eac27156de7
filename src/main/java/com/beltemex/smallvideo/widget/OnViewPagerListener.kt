package com.beltemex.smallvideo.widget

import android.view.View

/**
 * @Description 上下滑动监听接口
 */
interface OnViewPagerListener {

    //初始化完成
    fun onInitComplete(position: Int, view: View)

    /**
     * 释放的时候回调此方法
     */
    fun onPageRelease(position: Int, view: View, isNext: Boolean)


    /**
     * 选中的时候回调此方法
     *
     * @param isBottom 是否滑到底部
     */
    fun onPageSelected(position: Int, view: View, isBottom: Boolean)
}
