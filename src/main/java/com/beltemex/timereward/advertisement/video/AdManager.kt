/*
 * Keeps the reward ad queue in a process-wide singleton, saved as JSON in the pop-news cache so
 * show and close timestamps survive restarts. getNextAd picks an entry through pickAd, stamps its
 * show time and sets adShowing. closeAd stamps the close time and clears the flag, so each
 * handed-out ad must be closed before getNextAd returns another.
 */
package com.beltemex.timereward.advertisement.video

import com.alneria.util.CommonLogger
import com.seltarel.light2345.baseservice.utils.JsonUtils
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import com.beltemex.timereward.bean.RewardCountAdEntity

object AdManager {
    private const val TAG = "TimeRewardAd_TimeRewardAdManager"
    private const val MILLIS_PER_SECOND = 1000L

    private val adList = ArrayList<RewardCountAdEntity>()
    /**
     * Kept in memory only and not saved with the cache, so after a restart no ad counts as
     * showing.
     */
    private var adShowing = false

    /**
     * Restores the queue on first access; a null or empty parse result leaves the list empty.
     */
    init {
        val cacheStr = PopNewsCacheUtil.getString("key_video_time_reward_count_ad_cache", "")
        val cache = JsonUtils.parseList(cacheStr, RewardCountAdEntity::class.java)
        if (cache != null) {
            CommonLogger.logDebugWithTag(TAG, "read ad cache")
            cache.toList().apply {
                if (isNotEmpty()) {
                    adList.clear()
                    adList.addAll(this)
                }
            }
        }
    }

    private fun saveCache() {
        PopNewsCacheUtil.putString("key_video_time_reward_count_ad_cache", JsonUtils.toJsonOrNull(adList))
    }

    // Next unshown ad, returned only once the interval after the last shown ad has passed
    private fun pickAd(current: Long): RewardCountAdEntity? {
        // Entries with a negative showTimeStamp are unshown; if none is left, nothing can be
        // shown. An entry stamped exactly 0 counts as neither unshown nor shown.
        var ready: RewardCountAdEntity? = adList.firstOrNull { it.showTimeStamp < 0 } ?: return null
        // The last entry with a positive show time is taken as the previous ad, whose interval
        // gates the next one.
        val showing = adList.lastOrNull { it.showTimeStamp > 0 }
        if (showing != null) {
            // Example: interval 30 gives 30,000 ms; for an ad closed at 100,000, the next ad is
            // ready only once current exceeds 130,000.
            if (showing.closeTimeStamp > 0 && current > showing.closeTimeStamp + showing.interval * MILLIS_PER_SECOND) {
                // success
            } else {
                // A previous ad with no close time counts its interval from the show time. Its
                // close time is then set to the show time, so later checks take the first branch.
                if (showing.closeTimeStamp < 0 && showing.showTimeStamp > 0 && current > showing.showTimeStamp + showing.interval * MILLIS_PER_SECOND) {
                    showing.closeTimeStamp = showing.showTimeStamp
                    // success
                } else {
                    ready = null
                }
            }
        }
        return ready
    }

    /**
     * Null keeps the current queue. Otherwise the given entities, with whatever timestamps they
     * carry, replace it and are saved; adShowing is left unchanged.
     */
    fun setAds(ads: List<RewardCountAdEntity>?) {
        if (ads != null) {
            adList.clear()
            adList.addAll(ads)
            saveCache()
        }
    }

    fun isAdListEmpty() = adList.isEmpty()

    fun isAdShowing() = adShowing

    /**
     * Does not reset adShowing.
     */
    fun clearCache() {
        adList.clear()
        PopNewsCacheUtil.remove("key_video_time_reward_count_ad_cache")
    }

    /**
     * A null entity changes nothing, and adShowing stays set.
     */
    fun closeAd(entity: RewardCountAdEntity?) {
        CommonLogger.logDebugWithTag(TAG, "closeAd")
        entity?.apply {
            closeTimeStamp = System.currentTimeMillis()
            saveCache()
            adShowing = false
            CommonLogger.logDebugWithTag(TAG, "closeAd success")
        }
    }

    /**
     * Returns null while an ad is out or none is ready. On success, the show time is saved before
     * the ad is returned.
     */
    fun getNextAd(): RewardCountAdEntity? {
        CommonLogger.logDebugWithTag(TAG, "getNextAd")
        if (adShowing) {
            CommonLogger.logDebugWithTag(TAG, "getNextAd current ad has not been closed")
            return null
        }
        val current = System.currentTimeMillis()
        val readyAd = pickAd(current)
        if (readyAd != null) {
            readyAd.showTimeStamp = current
            saveCache()
            adShowing = true
            CommonLogger.logDebugWithTag(TAG, "getNextAd success")
        }
        return readyAd
    }
}
