/*
 * Connects the page's JavaScript to ad display. startRewardVideo, showInteractionAd and
 * showOpenGameAd each read a place id from CmGameCache and route to it as an ARouter path from the
 * application context. Each then reports a "trigger" statistics event that differs only by
 * position. A RewardVideoLoadListener is registered with ListenerRegistrar when the object is
 * built, and it reports outcomes back to the page by running JavaScript on the WebView passed to
 * the constructor. release() unregisters that listener, and the notifyActivity methods let the
 * host tell the page about visibility changes.
 */
package com.beltemex.cmgame.js

import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zalbevan.protocol.core.CloudError
import com.zalbevan.protocol.core.CloudRewardVideo
import com.zalbevan.protocol.sdk.rewardvideo.RewardVideoLoadListener
import com.zalbevan.shell.sdk.ListenerRegistrar
import com.alneria.util.CommonLogger
import com.zensanor.commonlib.CommonUtil
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator
import com.seltarel.light2345.baseservice.arouter.RouterRequest
import com.beltemex.absservice.slstatistics.PropEvent
import com.beltemex.absservice.slstatistics.StatisticsReporter
import com.beltemex.cmgame.cache.CmGameCache
import com.beltemex.webview.WebViewUtils

/**
 * 融合激励视频
 */
class RewardVideoJsBridge(webView: WebView) {
    /**
     * Nullable so release() can drop it; a second release() then does nothing.
     */
    private var listener: RewardVideoLoadListener? = null

    init {
        // The listener captures the constructor's webView. Completion, skip and close all report
        // success, so a video that completes and is then closed makes the page receive
        // onAdShowSuccess twice.
        listener = object : RewardVideoLoadListener {
            override fun onSuccess(cloudRewardVideo: CloudRewardVideo?) {

            }

            // Only this error reports failure; onVideoError leaves the page without any callback.
            override fun onError(error: CloudError?) {
                notifyAdShowFailed(webView)
            }

            override fun onReward() {

            }

            override fun onVideoStart() {

            }

            override fun onVideoError(error: CloudError?) {

            }

            override fun onVideoCompleted() {
                notifyAdShowSuccess(webView)
            }

            override fun onClick() {

            }

            override fun onSkipVideo() {
                notifyAdShowSuccess(webView)
            }

            override fun onClose() {
                notifyAdShowSuccess(webView)
            }
        }
        // Registration happens once, at construction, and stays in effect until release() is
        // called.
        listener?.let {
            ListenerRegistrar.registerRewardVideoListener(it)
        }
    }

    /**
     * Call this when the page goes away so the registrar no longer holds this listener or the
     * WebView it captures.
     */
    fun release() {
        listener?.let {
            ListenerRegistrar.unregisterRewardVideoListener(it)
            listener = null
        }
    }

    /**通知广告展示成功*/
    fun notifyAdShowSuccess(webView: WebView) {
        // Calls a global page function with no arguments; the page must define onAdShowSuccess, or
        // the call fails inside the page.
        WebViewUtils.loadJavascript(webView, "javascript:onAdShowSuccess()")
    }

    /**通知广告展示失败*/
    fun notifyAdShowFailed(webView: WebView) {
        WebViewUtils.loadJavascript(webView, "javascript:onAdShowFailed()")
    }

    /**主动通知`activity`隐藏*/
    fun notifyActivityHide(webView: WebView) {
        WebViewUtils.loadJavascript(webView, "javascript:onActivityHide()")
    }

    /**主动通知`activity`显示*/
    fun notifyActivityShow(webView: WebView) {
        WebViewUtils.loadJavascript(webView, "javascript:onActivityShow()")
    }

    /**
     * The place id itself is used as the route path. An empty id returns before routing, so no
     * event is reported.
     */
    @JavascriptInterface
    fun startRewardVideo() {
        val placeId: String = CmGameCache.getRewardVideoAdId()
        CommonLogger.logDebugWithTag(CM_GAME_REWARD_VIDEO_NAME, "startRewardVideo: $placeId")
        if (TextUtils.isEmpty(placeId)) {
            return
        }

        ARouterNavigator.getInstance().route(
                RouterRequest.builder()
                        .context(CommonUtil.getApplication())
                        .path(placeId)
                        .build())
        // Reported right after route is called, without checking its outcome.
        StatisticsReporter.report(
                PropEvent.ofEventId("trigger")
                        .type("game")
                        .pageName("innerad")
                        .position("video"))
    }

    @JavascriptInterface
    fun showBanner() {
        // Only logs; no banner is shown or hidden by this class.
        CommonLogger.logDebugWithTag(CM_GAME_REWARD_VIDEO_NAME, "showBanner")
    }

    @JavascriptInterface
    fun hideBanner() {
        CommonLogger.logDebugWithTag(CM_GAME_REWARD_VIDEO_NAME, "hideBanner")
    }

    @JavascriptInterface
    fun showInteractionAd() {
        // Same flow as startRewardVideo with the interaction ad id; the event position is
        // "screen".
        val placeId: String = CmGameCache.getInteractionAdId()
        CommonLogger.logDebugWithTag(CM_GAME_REWARD_VIDEO_NAME, "showInteractionAd: $placeId")
        if (TextUtils.isEmpty(placeId)) {
            return
        }

        ARouterNavigator.getInstance().route(
                RouterRequest.builder()
                        .context(CommonUtil.getApplication())
                        .path(placeId)
                        .build())
        StatisticsReporter.report(
                PropEvent.ofEventId("trigger")
                        .type("game")
                        .pageName("innerad")
                        .position("screen"))
    }

    @JavascriptInterface
    fun showOpenGameAd() {
        // Same flow with the open-game ad id; the event position is "starter".
        val placeId: String = CmGameCache.getOpenGameAdId()
        CommonLogger.logDebugWithTag(CM_GAME_REWARD_VIDEO_NAME, "showOpenGameAd: $placeId")
        if (TextUtils.isEmpty(placeId)) {
            return
        }

        ARouterNavigator.getInstance().route(
                RouterRequest.builder()
                        .context(CommonUtil.getApplication())
                        .path(placeId)
                        .build())
        StatisticsReporter.report(
                PropEvent.ofEventId("trigger")
                        .type("game")
                        .pageName("innerad")
                        .position("starter"))
    }

    companion object {
        const val REWARD_VIDEO_NAME = "RewardVideo"
        /**
         * Tag for every debug log in this class.
         */
        const val CM_GAME_REWARD_VIDEO_NAME = "CmGameRewardVideoJs"
    }
}
