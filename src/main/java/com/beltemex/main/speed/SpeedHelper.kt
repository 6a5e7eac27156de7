/*
 * Holds speed task state in companion fields and exposes it through static getters, which fall
 * back to string resources or fixed defaults while no config or info is stored. For a logged-in
 * user, fetchSpeedInfo loads speed info through the ioToMain composition and stores it without
 * telling anyone. openRewardVideo swaps in a fresh reward video listener and launches the given
 * deep link. When that video closes, the listener reports the speed task through requestUserSpeed,
 * stores the returned info and tells the caller through IRewardVideoCallback. Config is never
 * fetched here; it changes only through setConfig.
 */
package com.beltemex.main.speed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.CloudRewardVideo
import com.zalbevan.protocol.sdk.rewardvideo.RewardVideoLoadListener
import com.zalbevan.shell.sdk.ListenerRegistrar
import com.alneria.http.ThreadSchedulers
import com.alneria.http.exception.ApiException
import com.alneria.util.CommonLogger
import com.beltemex.R
import com.beltemex.absservice.http.news.ResponseCallback
import com.beltemex.absservice.http.news.NewsApiCreator
import com.beltemex.absservice.http.news.NewsRequestParams
import com.beltemex.absservice.service.UserService
import com.beltemex.absservice.slstatistics.StatisticsReporter
import com.beltemex.absservice.task.nestask.bean.SpeedInfoBean
import com.beltemex.utils.ResourceUtils
import com.teltetec.news.detailpage.api.SpeedService
import com.teltetec.news.detailpage.bean.speed.SpeedConfig
import com.teltetec.news.detailpage.bean.speed.SpeedInfoModel

class SpeedHelper {

    companion object {

        private const val TAG = "SpeedHelper"

        /**
         * Used by fetchSpeedInfo. A non-null response replaces the stored info with its data, even
         * when that data is null; failures leave the stored info unchanged.
         */
        private class SilentSpeedInfoCallback : ResponseCallback<SpeedInfoModel>() {

            override fun onSuccess(response: SpeedInfoModel?) {
                response?.let { setSpeedInfo(it.data) }
            }

            override fun onFailure(e: ApiException?) = Unit
        }

        /**
         * Used after a reward video closes. A null response and a response with null data both
         * count as failure, so onGetSpeedInfoSuccess fires only after non-null info has been
         * stored.
         */
        private class SpeedInfoCallback(val callback: IRewardVideoCallback) : ResponseCallback<SpeedInfoModel>() {

            override fun onSuccess(response: SpeedInfoModel?) {
                when {
                    response != null -> {
                        when (val data = response.data) {
                            null -> callback.onGetSpeedInfoFailed()
                            else -> {
                                setSpeedInfo(data)
                                callback.onGetSpeedInfoSuccess()
                            }
                        }
                    }
                    else -> callback.onGetSpeedInfoFailed()
                }
            }

            override fun onFailure(e: ApiException?) {
                callback.onGetSpeedInfoFailed()
            }
        }

        /**
         * Only onClose reaches the caller's callback; load, error, click and skip events are only
         * logged and reported to statistics.
         */
        private class RewardVideoListener(val callback: IRewardVideoCallback?) : RewardVideoLoadListener {

            override fun onSuccess(video: CloudRewardVideo?) {
                CommonLogger.logDebugWithTag(TAG, "onAdSuccess: ")
                StatisticsReporter.report("SpeedHelper_onAdSuccess")
            }

            override fun onError(e: CloudError?) {
                CommonLogger.logDebugWithTag(TAG, "onAdFail: ")
                StatisticsReporter.report("SpeedHelper_onAdFail")
                // Unregisters the shared companion field, which holds this instance unless a later
                // openRewardVideo call has replaced it.
                ListenerRegistrar.unregisterRewardVideoListener(iRewardVideoListener)
            }

            override fun onClick() {
                CommonLogger.logDebugWithTag(TAG, "onAdClick: ")
                StatisticsReporter.report("SpeedHelper_onAdClick")
            }

            override fun onClose() {
                CommonLogger.logDebugWithTag(TAG, "onAdClose: ")
                StatisticsReporter.report("SpeedHelper_onAdClose")
                // Unregistering comes before notifying the caller; the speed task is reported and
                // refreshed only when a callback was supplied.
                ListenerRegistrar.unregisterRewardVideoListener(iRewardVideoListener)
                callback?.onAdDismiss()

                callback?.let {
                    requestUserSpeed(it)
                }
            }

            override fun onReward() = Unit

            override fun onVideoStart() = Unit

            override fun onVideoCompleted() = Unit

            override fun onVideoError(e: CloudError?) = Unit

            override fun onSkipVideo() {
                CommonLogger.logDebugWithTag(TAG, "onSkipVideo: ")
                StatisticsReporter.report("SpeedHelper_onSkipVideo")
            }
        }

        /**
         * Each RewardVideoListener is created in openRewardVideo and stored here at once, so
         * onError and onClose read an assigned field.
         */
        private lateinit var iRewardVideoListener: RewardVideoLoadListener
        /**
         * Replaced wholesale by setSpeedInfo; while null, the count getters return 0 and both
         * status checks return false.
         */
        private var speedInfo: SpeedInfoBean? = null
        private var config: SpeedConfig? = null

        /**
         * 获取极速任务信息
         */
        @JvmStatic
        fun fetchSpeedInfo() {
            // Without a login no request is made and speed info stays as it was.
            if (!UserService.isLogin()) {
                return
            }

            val params = NewsRequestParams.buildBaseParams()

            // The result goes to SilentSpeedInfoCallback, so callers get no notification and must
            // read the getters afterwards.
            NewsApiCreator.getInstance().create(SpeedService::class.java)
                    .getSpeedInfo(params)
                    .compose(ThreadSchedulers.ioToMain())
                    .subscribe(SilentSpeedInfoCallback())
        }

        /**
         * 获取极速配置
         */
        @JvmStatic
        fun getConfig(): SpeedConfig? {
            return config
        }

        /**
         * 设置极速配置
         */
        @JvmStatic
        fun setConfig(config: SpeedConfig?) {
            // Until this is called, config stays null and every config-backed getter returns its
            // default.
            SpeedHelper.config = config
        }

        /**
         * 极速任务未完成时返回其间隔(毫秒)，否则返回默认值
         */
        @JvmStatic
        fun getWheelInterval(defaultInterval: Long): Long {
            var result = defaultInterval
            speedInfo?.let {
                // Example: finish 1, max 3 and wheelTime 5 give 5000 ms; finish 3 of 3, or a max
                // of 0, keeps the default.
                if (it.currentFinishTimes < it.currentMaxTimes && it.currentMaxTimes > 0) {
                    result = it.wheelTime * 1000L
                }
            }
            return result
        }

        /**
         * 当前极速任务是否进行中
         */
        @JvmStatic
        fun isSpeedInProgress(): Boolean = speedInfo?.currentFinished == 1

        /**
         * 当前极速任务是否已完成
         */
        @JvmStatic
        fun isSpeedFinished(): Boolean = speedInfo?.currentFinished == 2

        /**
         * 重新设置极速任务信息
         */
        @JvmStatic
        fun setSpeedInfo(speed: SpeedInfoBean?) {
            speedInfo = speed
        }

        /**
         * 极速是否open
         */
        @JvmStatic
        fun isOpen(): Boolean = config?.open ?: false

        /**
         * 极速弹框标题
         */
        @JvmStatic
        fun getDialogTip(): String {
            // Any non-null config wins, even when its string is empty; only a missing config falls
            // back to the resource string, and the other text getters follow the same rule.
            config?.run { return dialogTipStr }
            return ResourceUtils.getString(R.string.speed_dialog_tip_str)
        }

        /**
         * 弹框内容
         */
        @JvmStatic
        fun getDialogContent(): String {
            config?.run { return dialogContentStr }
            return ResourceUtils.getString(R.string.speed_dialog_content_str)
        }

        /**
         * 弹框中间按钮
         */
        @JvmStatic
        fun getDialogButton(): String {
            config?.run { return dialogBtnStr }
            return ResourceUtils.getString(R.string.speed_dialog_btn_str)
        }

        /**
         * 底部展示文案
         */
        @JvmStatic
        fun getBottomContent(): String {
            config?.run { return bottomContentStr }
            return ResourceUtils.getString(R.string.speed_bottom_content_str)
        }

        /**
         * 底部按钮文案
         */
        @JvmStatic
        fun getBottomButton(): String {
            config?.run { return bottomBtnStr }
            return ResourceUtils.getString(R.string.speed_bottom_btn_str)
        }

        /**
         * 获取最多展示次数
         */
        @JvmStatic
        fun getMaxTimes(): Int {
            return speedInfo?.currentMaxTimes ?: 0
        }

        /**
         * 获取展示次数
         */
        @JvmStatic
        fun getFinishTimes(): Int {
            return speedInfo?.currentFinishTimes ?: 0
        }

        /**
         * deeplink
         */
        @JvmStatic
        fun getDeepLink(): String {
            config?.run { return deepLinkStr }
            // Fixed fallback deep link, used only when no config is set.
            return "news2345://popnews/mobads/deeplinkRewardVideo?mobadsDeeplink=mobads%3A%2F%2Fcom.beltemex%3A8888%2Fdeeplink%3Fdata%3D%7B%22action%22%3A%22reward_video%22%2C%22adid%22%3A%22101010%22%7D"
        }

        /**
         * 引导的次数
         */
        @JvmStatic
        fun getGuideCount(): Int {
            // Without a config, two guides are assumed.
            return config?.guideCount ?: 2
        }

        /**
         * 引导文案
         */
        @JvmStatic
        fun getGuideText(): String {
            config?.run { return guideText }
            // Without a config, the guide text is empty.
            return ""
        }

        /**
         * 上报用户极速任务并刷新极速任务信息
         */
        @JvmStatic
        private fun requestUserSpeed(callback: IRewardVideoCallback) {
            // Builds timestamp params rather than the base params used by fetchSpeedInfo, and
            // unlike fetchSpeedInfo it does not check login.
            val params = NewsRequestParams.buildTimestampParams()
            NewsApiCreator.getInstance().create(SpeedService::class.java)
                .userSpeed(params)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(SpeedInfoCallback(callback))
        }

        /**
         * 注册激励视频监听后通过 deeplink 打开激励视频
         */
        @JvmStatic
        fun openRewardVideo(activity: Activity?, adId: String?, callback: IRewardVideoCallback?) {
            // A null activity, or a null or empty ad id, returns without touching the listener or
            // starting anything.
            if (activity == null || adId.isNullOrEmpty()) {
                return
            }

            // The isInitialized guard is needed because reading an unassigned lateinit throws. The
            // old listener is unregistered so that only the newest one, holding the newest
            // callback, stays registered by this helper.
            if (::iRewardVideoListener.isInitialized) {
                ListenerRegistrar.unregisterRewardVideoListener(iRewardVideoListener)
            }
            iRewardVideoListener = RewardVideoListener(callback)
            // Registered before startActivity so that events from the launched video can reach
            // this listener.
            ListenerRegistrar.registerRewardVideoListener(iRewardVideoListener)

            val intent = Intent()
            // The ad id becomes the intent's data URI, with no action or component set, so the
            // activity to start is resolved from that URI.
            intent.data = Uri.parse(adId)
            activity.startActivity(intent)
        }
    }

    /**
     * Implemented by callers of openRewardVideo. onAdDismiss fires when the video closes, then
     * onGetSpeedInfoSuccess or onGetSpeedInfoFailed follows, depending on how the report request
     * ends.
     */
    interface IRewardVideoCallback {
        fun onAdDismiss()
        fun onGetSpeedInfoSuccess()
        fun onGetSpeedInfoFailed()
    }

}
