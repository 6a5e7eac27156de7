/*
 * Small-video list item that reports its image type as small_video and formats duration for
 * display; its two @Transient fields are kept out of Gson serialization and hold list-playback
 * state.
 */
package com.beltemex.bean

import com.alneria.util.TimeUtils
import com.zensanor.commonlib.annotation.NotProguard

@NotProguard
class SmallVideoBean : NewsLikeBean() {

    companion object {
        // 默认
        const val AUTO_PLAY_DEFAULT_STATE = 0

        // 自动播放
        const val FIRST_AUTO_PLAY = 1
    }

    override fun getReportImgTypeString(): String? = "small_video"

    // 列表页播放的播放时
    @Transient
    var listPlayTime: Long = 0L

    val videoTime: String? get() = TimeUtils.formatDuration(duration)

    // 标记数据是第一次自动播放状态,0为默认状态，1为第一次自动播放
    // -1为其他状态
    @Transient
    var isFirstAutoPlayState: Int = -1
}
