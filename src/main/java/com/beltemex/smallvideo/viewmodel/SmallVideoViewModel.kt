/*
 * Holds small-video screen state and forwards single-item exposure reports, tagging each with the
 * category and source page the screen set, so those two fields must be assigned before any report
 * is sent.
 */
package com.beltemex.smallvideo.viewmodel

import androidx.lifecycle.ViewModel
import androidx.databinding.ObservableBoolean
import android.util.ArrayMap
import com.beltemex.bean.SmallVideoBean
import com.beltemex.main.daily.report.ExposureReporter

/**
 * @Description 小视频页面数据交互实现
 */
class SmallVideoViewModel: ViewModel() {

    val visible = ObservableBoolean(false)

    var category: String = ""

    var sourcePage: String = ""

    val positionMap: ArrayMap<String, Int> = ArrayMap()

    /**
     * 单个新闻曝光上报
     * @param newsBean 新闻实体
     * @param duration 曝光毫秒数
     * @param position 新闻曝光位置
     * @param clickTime 曝光点击时的server时间
     */
    fun reportExposure(newsBean: SmallVideoBean?, duration: Long, clickTime: Long, currentTime: Long, position: Int) {
        // A null bean is dropped without reporting.
        newsBean?.let {
            ExposureReporter.report(it , category, sourcePage, duration, clickTime, currentTime, position)
        }
    }

}
