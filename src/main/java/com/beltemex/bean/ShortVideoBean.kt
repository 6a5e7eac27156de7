/*
 * Gson-deserialized short-video list item that reports its image type as video and picks a click
 * route from videoDisplayType, reusing the inherited NewsLikeBean click or opening the detail
 * screen.
 */
package com.beltemex.bean

import android.app.Activity
import com.google.gson.annotations.SerializedName
import com.zensanor.commonlib.annotation.NotProguard
import com.beltemex.main.daily.DailyNewsMapper
import com.teltetec.detail.DetailLauncher

@NotProguard
data class ShortVideoBean(

    @SerializedName("swiperVideo")
    var swipeVideo: String = ""

) : NewsLikeBean() {

    override fun getReportImgTypeString(): String? = "video"

    override fun onClick(activity: Activity, pos: Int, pageNum: Int, pageFrom: Int, taskPageFrom: Int) {
        // Only 1 and 4 are handled; any other display type matches no branch, so the tap does
        // nothing.
        when (videoDisplayType) {
            1 -> {
                super.onClick(activity, pos, pageNum, pageFrom, taskPageFrom)
            }
            4 -> {
                // The channel type goes on the mapped model and is also passed to launch.
                val dailyDetailModel = DailyNewsMapper.toNewsListDataModel(this).apply {
                    this.channelType = getChannelType()
                }
                DetailLauncher.launch(mediaId, activity, dailyDetailModel, pos, getChannelType(), pageFrom)
            }
        }
    }
}
