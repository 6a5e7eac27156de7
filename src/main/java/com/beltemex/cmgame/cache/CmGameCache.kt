package com.beltemex.cmgame.cache

import com.beltemex.cmgame.request.CmGameInfo

/**
 * The last game login info, kept for the game pages' bridges; empty strings until it is fetched.
 */
object CmGameCache {
    @Volatile
    private var info: CmGameInfo? = null

    fun save(gameInfo: CmGameInfo?) {
        info = gameInfo
    }

    fun getAppId(): String = info?.appId ?: ""

    fun getGameToken(): String = info?.gameToken ?: ""

    fun getUid(): String = info?.uid ?: ""

    fun getRewardVideoAdId(): String = info?.rewardVideoAdId ?: ""

    fun getInteractionAdId(): String = info?.interactionAdId ?: ""

    fun getOpenGameAdId(): String = info?.openGameAdId ?: ""

    /** Forgets the game login info when the user logs out. */
    @JvmStatic
    fun clear() {
        info = null
    }
}
