/*
 * Holds a time-reward result on top of TaskInforEntity: the gold amount, ad flags, the two ad
 * entities and the origin, with constants for those values.
 */
package com.beltemex.timereward.bean

import com.zensanor.commonlib.annotation.NotProguard
import com.beltemex.main.bean.TaskInforEntity

@NotProguard
class EarnedRewardEntity : TaskInforEntity(){
    var goldAmount = 0//金币数量
    var adType = 0
    //模块广告是否开启
    var moduleAdSwitch = 0
    //模块广告ID
    var moduleAdId :String?= null
    var ad: IncentiveVideoAdEntity?= null
    var fullScreenAd: FullScreenAdAdEntity?= null
    // from 0=home 1=video
    var from = 0
    companion object {
        const val HAS_AD = 1
        const val NO_AD = 2
        //模块广告类型 1 = 正常模式 2=双激励视频
        const val NORMAL = 1
        /**
         * These share the values 1 and 2 with HAS_AD and NO_AD, so a bare int does not show which
         * set it belongs to.
         */
        const val INCENTIVE_VIDEO = 2

        const val FROM_HOME = 0
        const val FROM_VIDEO = 1
    }
}
