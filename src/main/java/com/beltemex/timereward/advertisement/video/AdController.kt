/*
 * Replaces AdManager's queue when a list is given, then shows the next ready ad, if any; close
 * hides it.
 */
package com.beltemex.timereward.advertisement.video

import com.beltemex.timereward.bean.RewardCountAdEntity

class AdController(private val adView: VideoTimeRewardAdView) {
    fun loadAds(ads: List<RewardCountAdEntity>?) {
        if (ads != null) {
            AdManager.setAds(ads.toList())
        }
        adView.showAd(AdManager.getNextAd())
    }

    fun close() {
        adView.hideAd()
    }
}
