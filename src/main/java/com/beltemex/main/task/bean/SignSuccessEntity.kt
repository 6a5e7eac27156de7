package com.beltemex.main.task.bean

import com.zensanor.commonlib.annotation.NotProguard
import com.beltemex.timereward.bean.IncentiveVideoAdEntity

/**
 * What the sign-in dialog shows: dialogType picks the style (1 banner, 2 more video tasks,
 * 3 calendar reminder, anything else the plain one); senseAdId the native ad under it.
 */
@NotProguard
class SignSuccessEntity {
    var dialogType = 0
    var goldAmount = 0
    var signedDaysLen: Int? = null
    var signSuccessTitleDay: String? = null
    var senseAdId: String? = null
    var bannerAd: BannerAdEntity? = null
    var incentiveVideoAd: IncentiveVideoAdEntity? = null
    var calenderEntity: CalenderEntity? = null

    @NotProguard
    class BannerAdEntity {
        var sid: String? = null
        var bannerImageUrl: String? = null
        var bannerLinkUrl: String? = null
    }

    @NotProguard
    class CalenderEntity {
        var title: String? = null
        var subTitleDay: String? = null
        var btnContent: String? = null
        var icon: String? = null
    }
}
