package com.beltemex.timereward.bean

import com.zensanor.commonlib.annotation.NotProguard

/**
 * The reward-video entry of a claimed time reward: the link the "more" button opens and its text.
 */
@NotProguard
class IncentiveVideoAdEntity {
    var linkUrl: String? = null
    var linkText: String? = null
}
