package com.beltemex.cmgame.request

/**
 * A passed level's reward; its deeplink is routed to show it.
 */
class CmGamePassedRewardResponse {
    var reward: Reward? = null

    class Reward {
        var deeplink: String? = null
    }
}
