/*
 * Exposes game data to the page's JavaScript through @JavascriptInterface methods. The app id,
 * game token and uid are read from CmGameCache on each call. When a logged-in user has no token
 * yet, getGameToken starts a login-info request, and a successful response reloads the WebView so
 * the page can ask again. setGameData parses a JSON string and reports any positive level,
 * together with the game id read from extraData.
 */
package com.beltemex.cmgame.js

import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.alneria.util.CommonLogger
import com.alneria.util.ThreadUtils
import com.zensanor.commonlib.utils.ContextUtils
import com.seltarel.light2345.baseservice.base.BaseActivity
import com.beltemex.absservice.http.common.RequestCallback
import com.beltemex.absservice.service.UserService
import com.beltemex.cmgame.cache.CmGameCache
import com.beltemex.cmgame.request.CmGameLoginInfoResponse
import com.beltemex.cmgame.request.CmGameRequest
import org.json.JSONObject

/**
 * 游戏插件游戏相关的JS接口
 */
class CmGameJsBridge(activity: BaseActivity, webView: WebView) {
    /**
     * Kept nullable; each callback first calls ContextUtils.checkActivity on it and returns early
     * if that check fails.
     */
    private var activity: BaseActivity? = activity
    private var webView: WebView? = webView

    /**
     * Set from outside; only the cmGameId getter reads it, and a null value gives an empty game
     * id.
     */
    var extraData: JSONObject? = null

    private val loginCallback: RequestCallback<CmGameLoginInfoResponse> =
        object : RequestCallback<CmGameLoginInfoResponse>() {
            override fun onRequestSuccess(response: CmGameLoginInfoResponse?) {
                if (!ContextUtils.checkActivity(this@CmGameJsBridge.activity)) {
                    return
                }
                // JavascriptInterface calls arrive on a WebView background thread, and WebView
                // methods must run on the UI thread, so reload is posted through runOnUiThread
                // when needed.
                if (ThreadUtils.isMainThread()) {
                    if (this@CmGameJsBridge.webView != null) {
                        this@CmGameJsBridge.webView!!.reload()
                    }
                } else {
                    this@CmGameJsBridge.activity!!.runOnUiThread(Runnable {
                        if (this@CmGameJsBridge.webView != null) {
                            this@CmGameJsBridge.webView!!.reload()
                        }
                    })
                }
            }

            // A failure does nothing here, so the page is not reloaded and the token stays empty
            // until a later getGameToken call tries again.
            override fun onRequestFailed(errorCode: Int, errorMessage: String?) {}

            override fun onRequestFinished() {
                if (!ContextUtils.checkActivity(this@CmGameJsBridge.activity)) {
                    return
                }
                if (this@CmGameJsBridge.activity != null) {
                    this@CmGameJsBridge.activity!!.dismissDialog()
                }
            }

            override fun onRequestStarted() {
                if (!ContextUtils.checkActivity(this@CmGameJsBridge.activity)) {
                    return
                }
                if (this@CmGameJsBridge.activity != null) {
                    this@CmGameJsBridge.activity!!.showDefaultLoading()
                }
            }
        }

    @JavascriptInterface
    fun getAppID(): String? {
        val appId: String = CmGameCache.getAppId()
        CommonLogger.logDebugWithTag(CM_GAME_JS_NAME, "getAppID: $appId")
        return appId
    }

    @JavascriptInterface
    fun getGameToken(): String? {
        val gameToken: String = CmGameCache.getGameToken()
        CommonLogger.logDebugWithTag(CM_GAME_JS_NAME, "getGameToken: isEmpty = ${TextUtils.isEmpty(gameToken)}")
        // The empty token is still returned right away; every call that finds it empty while
        // logged in starts another request.
        if (UserService.isLogin() && TextUtils.isEmpty(gameToken)) {
            CmGameRequest.getGameLoginInfo(loginCallback)
        }
        return gameToken
    }

    @JavascriptInterface
    fun getUID(): String? {
        val uid: String = CmGameCache.getUid()
        CommonLogger.logDebugWithTag(CM_GAME_JS_NAME, "getUID: $uid")
        return uid
    }

    /**
     * Only logs the value; nothing is stored or sent.
     */
    @JavascriptInterface
    fun setBestLevel(level: Int) {
        CommonLogger.logDebugWithTag(CM_GAME_JS_NAME, "setBestLevel: $level")
    }

    @JavascriptInterface
    fun setBestScore(score: Int) {
        CommonLogger.logDebugWithTag(CM_GAME_JS_NAME, "setBestScore: $score")
    }

    @JavascriptInterface
    fun setGameData(gameData: String?) {
        CommonLogger.logDebugWithTag(CM_GAME_JS_NAME, "setGameData: $gameData")
        if (TextUtils.isEmpty(gameData)) {
            return
        }
        try {
            // For {"level":3}, reportLevel(3) runs; a missing or non-numeric level gives 0 and
            // nothing is reported. Invalid JSON throws and is caught below.
            val jsonObject = JSONObject(gameData!!)
            val level: Int = jsonObject.optInt("level")
            if (level > 0) {
                reportLevel(level)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns "" when extraData is null or has no cmGameId key (optString gives "" for a missing
     * key), so the result is never null despite its type.
     */
    private val cmGameId: String?
        private get() {
            var cmGameId = ""
            if (extraData != null) {
                try {
                    cmGameId = extraData!!.optString("cmGameId")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            CommonLogger.logDebugWithTag(CM_GAME_JS_NAME, "getCmGameId: extraData = $extraData")
            return cmGameId
        }

    private fun reportLevel(level: Int) {
        val gameId: String? = cmGameId
        // The game id may be empty here; it is passed on unchecked.
        CmGameRequest.getGamePassedReward(gameId, level)
    }

    companion object {
        const val GAME_JS_NAME = "GameJs"
        /**
         * Tag for every debug log in this class.
         */
        const val CM_GAME_JS_NAME = "CmGameJs"
    }
}
