package com.beltemex.main.daily.helper

import android.app.Activity
import com.beltemex.bean.BaseNewsBean

/**
 * Opens a daily-list item the way the item itself opens, marked with the channel it was shown in.
 */
object DailyNewsNavigator {

    @JvmStatic
    fun open(bean: BaseNewsBean, activity: Activity, position: Int, channelType: String, pageFrom: Int, taskPageFrom: Int) {
        bean.channelType = channelType
        bean.onClick(activity, position, 0, pageFrom, taskPageFrom)
    }
}
