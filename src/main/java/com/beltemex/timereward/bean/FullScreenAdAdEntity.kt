package com.beltemex.timereward.bean

import com.zensanor.commonlib.annotation.NotProguard

/**
 * The full-screen ad shown before the reward view: an ad slot id, or else a deeplink to open.
 */
@NotProguard
class FullScreenAdAdEntity {
    var id: String? = null
    var linkUrl: String? = null
}
