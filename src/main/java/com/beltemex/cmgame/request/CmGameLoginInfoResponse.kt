package com.beltemex.cmgame.request

/**
 * The game login answer: gameinfo holds what the game pages read through the "GameJs" bridge.
 */
class CmGameLoginInfoResponse {
    var gameinfo: CmGameInfo? = null
}

class CmGameInfo {
    var appId: String? = null
    var gameToken: String? = null
    var uid: String? = null
    var rewardVideoAdId: String? = null
    var interactionAdId: String? = null
    var openGameAdId: String? = null
}
