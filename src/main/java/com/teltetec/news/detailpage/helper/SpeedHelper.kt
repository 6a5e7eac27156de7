/*
 * Holds process-wide speed-up state in a companion object: a server config that supplies display
 * text and a deep link, and per-user progress with a finished count, a max count, a status and a
 * wheel time. fetchSpeedInfo loads progress for a logged-in user. openRewardVideo registers an ad
 * listener and then fires the deep link. When the ad closes, that listener calls requestUserSpeed,
 * whose response replaces the stored progress and reports the outcome to the caller's
 * IRewardVideoCallback. Until something is stored, the getters return fixed defaults or bundled
 * string resources.
 */
package com.teltetec.news.detailpage.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.alneria.http.ThreadSchedulers
import com.alneria.http.exception.ApiException
import com.alneria.util.CommonLogger
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import com.beltemex.R
import com.beltemex.absservice.http.news.NewsApiCreator
import com.beltemex.absservice.http.news.NewsObserver
import com.beltemex.absservice.http.news.NewsParams
import com.beltemex.absservice.service.UserService
import com.beltemex.absservice.news.NewsAnalytics
import com.beltemex.absservice.task.nestask.bean.SpeedInfoBean
import com.beltemex.utils.PopNewsResUtils
import com.teltetec.news.detailpage.api.SpeedService
import com.teltetec.news.detailpage.bean.speed.SpeedConfig
import com.teltetec.news.detailpage.bean.speed.SpeedInfoModel
import com.we.model.rewardvideo.IRewardVideoListener
import com.we.model.rewardvideo.RewardVideoModel

class SpeedHelper {

    companion object {

        private const val TAG = "SpeedHelper"

        /**
         * These fields are plain static state. They are written by updateSpeedConfig,
         * updateSpeedInfo and the network callbacks, and each getter reads whatever was stored
         * last, which is null at start.
         */
        private var speedConfig: SpeedConfig? = null
        private var speedInfoBean: SpeedInfoBean? = null

        /**
         * The shown code reads this field only right after assigning it in openRewardVideo.
         */
        private lateinit var iRewardVideoListener: IRewardVideoListener

        @JvmStatic
        fun getSpeedConfigOrNull() = speedConfig

        @JvmStatic
        fun updateSpeedConfig(config: SpeedConfig?) {
            speedConfig = config
        }

        @JvmStatic
        fun isOpen() = speedConfig?.open ?: false

        @JvmStatic
        fun updateSpeedInfo(bean: SpeedInfoBean?) {
            speedInfoBean = bean
        }

        @JvmStatic
        fun getFinishTimes() = speedInfoBean?.currentFinishTimes ?: 0

        @JvmStatic
        fun getMaxTimes() = speedInfoBean?.currentMaxTimes ?: 0

        /**
         * A currentFinished value of 1 means in progress and 2 means completed. With no bean the
         * value falls back to 0, so both checks return false.
         */
        @JvmStatic
        fun isSpeedInProgress() = (speedInfoBean?.currentFinished ?: 0) == 1

        @JvmStatic
        fun isSpeedCompleted() = (speedInfoBean?.currentFinished ?: 0) == 2

        /**
         * The fallback of 2 applies only when no config is stored at all.
         */
        @JvmStatic
        fun getGuideCount() = speedConfig?.guideCount ?: 2

        @JvmStatic
        fun getGuideText(): String {
            val config = speedConfig
            // Unlike the dialog and bottom getters below, the guide text has no string-resource
            // fallback.
            return if (config != null) config.guideText else ""
        }

        @JvmStatic
        fun getDialogTip(): String {
            val config = speedConfig
            // The fallback depends on whether a config object exists, not on single fields. Once a
            // config is stored, each of its string fields is returned as it is.
            return if (config != null) config.dialogTipStr else PopNewsResUtils.getString(R.string.speed_dialog_tip_str)
        }

        @JvmStatic
        fun getDialogContent(): String {
            val config = speedConfig
            return if (config != null) config.dialogContentStr else PopNewsResUtils.getString(R.string.speed_dialog_content_str)
        }

        @JvmStatic
        fun getDialogBtn(): String {
            val config = speedConfig
            return if (config != null) config.dialogBtnStr else PopNewsResUtils.getString(R.string.speed_dialog_btn_str)
        }

        @JvmStatic
        fun getBottomContent(): String {
            val config = speedConfig
            return if (config != null) config.bottomContentStr else PopNewsResUtils.getString(R.string.speed_bottom_content_str)
        }

        @JvmStatic
        fun getBottomBtn(): String {
            val config = speedConfig
            return if (config != null) config.bottomBtnStr else PopNewsResUtils.getString(R.string.speed_bottom_btn_str)
        }

        @JvmStatic
        fun getDeepLink(): String {
            val config = speedConfig
            // This built-in link is used only when no config is stored.
            return if (config != null) config.deepLinkStr else
                "news2345://popnews/mobads/deeplinkRewardVideo?mobadsDeeplink=mobads%3A%2F%2Fcom.beltemex%3A8888%2Fdeeplink%3Fdata%3D%7B%22action%22%3A%22reward_video%22%2C%22adid%22%3A%22101010%22%7D"
        }

        // Uses the server's wheel time (converted to milliseconds) while speed-ups remain
        @JvmStatic
        fun resolveWheelTime(defaultTime: Long): Long {
            // Worked example: with max 5, finished 3 and wheelTime 10, the result is 10000 ms.
            // With finished 5, max 0 or no bean, defaultTime is returned.
            return speedInfoBean?.run {
                val currentFinishTimes = currentFinishTimes
                val currentMaxTimes = currentMaxTimes
                if (currentMaxTimes > 0 && currentFinishTimes < currentMaxTimes) {
                    this.wheelTime * 1000L
                } else {
                    defaultTime
                }
            } ?: defaultTime
        }

        @JvmStatic
        fun fetchSpeedInfo() {
            // When the user is not logged in, no request is made and the stored progress stays as
            // it was.
            if (!UserService.isLogin()) return
            val map = NewsParams.speedInfoParams()
            NewsApiCreator.getInstance()
                    .create(SpeedService::class.java)
                    .getSpeedInfo(map)
                    .compose(ThreadSchedulers.subscribeOnIo())
                    .subscribe(SpeedInfoCallback())
        }

        @JvmStatic
        fun openRewardVideo(activity: Activity?, deepLink: String?, callback: IRewardVideoCallback?) {
            // With a null activity or an empty link, nothing is registered or launched, and the
            // callback is never invoked.
            if (activity != null && !deepLink.isNullOrEmpty()) {
                // Replaced on every call. onAdFail and onAdClose unregister the listener that
                // received them.
                iRewardVideoListener = RewardVideoListenerImpl(callback)
                // The listener is registered before the activity starts, so ad events raised after
                // launch can reach it.
                RewardVideoModel.registerRewardVideoListener(iRewardVideoListener)

                val intent = Intent()
                intent.action = Intent.ACTION_VIEW;
                intent.data = Uri.parse(deepLink)
                activity.startActivity(intent)
            }
        }

        /**
         * In the shown code this is called only from onAdClose, after the ad has been dismissed,
         * and always with a non-null callback.
         */
        @JvmStatic
        private fun requestUserSpeed(callback: IRewardVideoCallback) {
            val map = NewsParams.userSpeedParams()
            NewsApiCreator.getInstance()
                    .create(SpeedService::class.java)
                    .userSpeed(map)
                    .compose(ThreadSchedulers.ioToMain())
                    .subscribe(UserSpeedCallback(callback))
        }
    }

    private class SpeedInfoCallback : NewsObserver<SpeedInfoModel>() {
        /**
         * Failures are ignored, so earlier progress and the result of resolveWheelTime stay
         * unchanged.
         */
        override fun onError(e: ApiException?) {}

        override fun onSuccess(infoModel: SpeedInfoModel?) {
            if (infoModel != null) {
                updateSpeedInfo(infoModel.data)
            }
        }
    }

    /**
     * Each response produces exactly one of onGetSpeedInfoSuccess or onGetSpeedInfoFailed. A null
     * model, null data or an error all count as failure.
     */
    private class UserSpeedCallback(private val callback: IRewardVideoCallback) : NewsObserver<SpeedInfoModel>() {
        override fun onError(e: ApiException?) {
            callback.onGetSpeedInfoFailed()
        }

        override fun onSuccess(infoModel: SpeedInfoModel?) {
            if (infoModel != null) {
                val data = infoModel.data
                if (data == null) {
                    callback.onGetSpeedInfoFailed()
                } else {
                    // This cached flag is reset before the new progress is stored and the caller
                    // is told of success.
                    PopNewsCacheUtil.putBoolean("key_speed_toast_show", false)

                    updateSpeedInfo(data)

                    callback.onGetSpeedInfoSuccess()
                }
            } else {
                callback.onGetSpeedInfoFailed()
            }
        }
    }

    /**
     * Only onAdClose leads to a speed-up request. onAdFail unregisters the listener but calls
     * nothing on the callback.
     */
    private class RewardVideoListenerImpl(private val callback: IRewardVideoCallback?) : IRewardVideoListener {
        override fun onAdSuccess() {
            CommonLogger.logDebugWithTag(TAG, "onAdSuccess: ")
            NewsAnalytics.onEvent("SpeedHelper_onAdSuccess")
        }

        override fun onAdFail() {
            CommonLogger.logDebugWithTag(TAG, "onAdFail: ")
            NewsAnalytics.onEvent("SpeedHelper_onAdFail")
            RewardVideoModel.unregisterRewardVideoListener(this)
        }

        override fun onAdClick() {
            CommonLogger.logDebugWithTag(TAG, "onAdClick: ")
            NewsAnalytics.onEvent("SpeedHelper_onAdClick")
        }

        override fun onAdClose() {
            CommonLogger.logDebugWithTag(TAG, "onAdClose: ")
            NewsAnalytics.onEvent("SpeedHelper_onAdClose")
            RewardVideoModel.unregisterRewardVideoListener(this)
            // onAdDismiss fires first and synchronously. The success or failure result arrives
            // later, once the request completes. With a null callback, no request is sent.
            callback?.onAdDismiss()
            callback?.let {
                requestUserSpeed(it)
            }
        }

        override fun onSkipVideo() {
            CommonLogger.logDebugWithTag(TAG, "onSkipVideo: ")
            NewsAnalytics.onEvent("SpeedHelper_onSkipVideo")
        }

        override fun onVideoAdStartPlay() {
        }

        override fun onVideoAdFinish() {
        }
    }

    /**
     * For one ad, onAdDismiss comes before one of the two onGetSpeedInfo methods. A failed or
     * never-launched ad calls none of these.
     */
    interface IRewardVideoCallback {
        fun onGetSpeedInfoSuccess()
        fun onGetSpeedInfoFailed()
        fun onAdDismiss()
    }
}
