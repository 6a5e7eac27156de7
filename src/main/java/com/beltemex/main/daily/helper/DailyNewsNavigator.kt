package com.beltemex.main.daily.helper

import android.app.Activity
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.beltemex.bean.BaseNewsBean
import com.beltemex.bean.SmallVideoBean

/**
 * Opens a daily-list item the way the item itself opens, marked with the channel it was shown in.
 * A small video opens the small-video pager ("/detail/smallvideo") with the time it played in the list.
 */
object DailyNewsNavigator {

    @JvmStatic
    fun open(bean: BaseNewsBean, activity: Activity, position: Int, channelType: String, pageFrom: Int, taskPageFrom: Int) {
        bean.channelType = channelType
        if (bean is SmallVideoBean) {
            ARouter.getInstance().build(Uri.parse("/detail/smallvideo"))
                .withString("mediaId", bean.mediaId)
                .withInt("newsPosition", position)
                .withSerializable("newsBean", bean)
                .withString("channelType", channelType)
                .withLong("videoPlayTime", bean.listPlayTime)
                .navigation(activity)
            return
        }
        bean.onClick(activity, position, 0, pageFrom, taskPageFrom)
    }
}
