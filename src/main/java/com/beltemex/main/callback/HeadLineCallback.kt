package com.beltemex.main.callback

import com.beltemex.main.bean.HomeTopScrollBean
import com.beltemex.main.bean.TaskInforEntity

/**
 * What the main screen asks of its headline tab.
 */
interface HeadLineCallback {
    fun changeSearchViewStatus(isShowing: Boolean)

    fun checkCountAd()

    fun refreshForbidden()

    fun showTopBackGroud()

    fun speedUpConfig()

    fun updateRewardUi(rewardEntity: TaskInforEntity?)

    fun homeTopScrollUi(homeTopScrollBean: HomeTopScrollBean?)
}
