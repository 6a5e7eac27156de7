package com.beltemex.timereward.bean

import com.zensanor.commonlib.annotation.NotProguard

/**
 * One count-down ad of the time reward. Timestamps are in milliseconds, -1 while not yet shown /
 * closed; interval is the seconds to wait after it before the next one.
 */
@NotProguard
class RewardCountAdEntity {
    var sourceId: String? = null
    var adImgUrl: String? = null
    var url: String? = null
    var interval = 0L
    var showTimeStamp = -1L
    var closeTimeStamp = -1L
}
