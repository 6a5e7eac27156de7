/*
 * Image view that displays one reward ad at a time; its visibility acts as the showing flag for
 * both showAd and hideAd. showAd stores the entity, makes the view visible and loads the image
 * with Glide; when the image arrives, it posts AdEvent SHOW and reports an impression. A click
 * routes to the ad's url if it has one, reports the click and hides the ad. hideAd clears the
 * image, tells AdManager the ad closed and posts AdEvent CLOSE.
 */
package com.beltemex.timereward.advertisement.video

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alneria.util.CommonLogger
import com.alneria.util.EventBusHelper
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator
import com.seltarel.light2345.baseservice.arouter.RouterRequest
import com.seltarel.light2345.baseservice.statistics.Statistics
import com.seltarel.light2345.baseservice.utils.GlideUtil
import com.beltemex.absservice.service.UserService
import com.beltemex.timereward.bean.RewardCountAdEntity

class VideoTimeRewardAdView : AppCompatImageView {
    /**
     * The ad now or last displayed; it is read by the click listener and the reports and passed to
     * AdManager.closeAd. Hiding does not clear it.
     */
    private var entity: RewardCountAdEntity? = null

    constructor(context: Context) : super(context) {
        setOnClickListener(ClickListener(this))
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        setOnClickListener(ClickListener(this))
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        setOnClickListener(ClickListener(this))
    }

    private fun isAdVisible(): Boolean {
        return visibility == VISIBLE
    }

    /**
     * sid is the user id, joined to the ad's sourceId with '+' when present: user 'u1' and source
     * 's9' give 'u1+s9'. The sourceId also goes into extendProp under bannerID, and the event code
     * differs between click and impression.
     */
    private fun reportEvent(isClick: Boolean, entity: RewardCountAdEntity?) {
        val extendProp = HashMap<String, String>()
        var sid = UserService.getInstance().getUserId()
        if (entity != null && !TextUtils.isEmpty(entity.sourceId)) {
            val sourceId = entity.sourceId!!
            extendProp["bannerID"] = sourceId
            sid = "$sid+${entity.sourceId}"
        }
        Statistics.create()
                .module("viedosdjl")
                .page("sptab")
                .location("djsgg")
                .sid(sid)
                .event(if (isClick) "dj" else "bg")
                .extendProp(extendProp)
                .send()
    }

    fun showAd(entity: RewardCountAdEntity?) {
        CommonLogger.logDebugWithTag(TAG, "showAdView")
        // While showing, the new entity is ignored and the current one kept.
        if (isAdVisible()) {
            return
        }
        // With no image url, nothing is shown and entity is not replaced.
        if (TextUtils.isEmpty(entity?.adImgUrl)) {
            return
        }
        // Entity and visibility are set before the async load, so the ready callback sees the view
        // as visible.
        this.entity = entity
        visibility = VISIBLE
        GlideUtil.loadImageWithListener(context, entity?.adImgUrl, this, object : RequestListener<Drawable?> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                // Returning false leaves failure handling to Glide; no SHOW event or impression is
                // sent.
                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // The ad may have been hidden before the image arrived; in that case no SHOW or
                // impression is recorded.
                if (isAdVisible()) {
                    EventBusHelper.postEvent(AdEvent(AdEvent.SHOW))
                    reportEvent(false, this@VideoTimeRewardAdView.entity)
                }
                // Returning false lets Glide still put the drawable into this view.
                return false
            }
        })
    }

    fun hideAd() {
        // This gate makes closeAd and CLOSE fire only once per shown ad.
        if (!isAdVisible()) {
            return
        }
        CommonLogger.logDebugWithTag(TAG, "ad view close")
        visibility = GONE
        // Drops the image so a later showAd starts from an empty view.
        setImageDrawable(null)
        AdManager.closeAd(entity)
        EventBusHelper.postEvent(AdEvent(AdEvent.CLOSE))
    }

    private class ClickListener(private val adView: VideoTimeRewardAdView) : View.OnClickListener {
        override fun onClick(v: View?) {
            CommonLogger.logDebugWithTag(TAG, "ad view click")
            // Navigation happens only when the ad has a url; the click is reported and the ad
            // hidden either way.
            adView.entity?.let {
                if (!TextUtils.isEmpty(it.url)) {
                    ARouterNavigator.getInstance().route(RouterRequest.builder()
                            .context(adView.context)
                            .path(it.url)
                            .build())
                    CommonLogger.logDebugWithTag(TAG, "ad view click ARouter launch")
                }
            }
            adView.reportEvent(true, adView.entity)
            adView.hideAd()
        }
    }

    companion object {
        const val TAG = "TimeRewardAd_TimeRewardAdView"
    }
}
