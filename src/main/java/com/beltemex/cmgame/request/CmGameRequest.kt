/*
 * Runs two server requests for the game feature on an IO coroutine, each as a flow that fetches a
 * response, maps it to an ApiResult success or failure, passes error codes to handleErrorCode,
 * turns thrown errors into a result, and cancels its tag in HttpRequestManager when it ends. The
 * login-info request reports start, outcome and finish to an optional RequestCallback and saves
 * the returned game info to CmGameCache before reporting success. The reward request has no
 * callback: when the reward has a non-empty deeplink it routes there and reports a statistics
 * event, and it only logs failures.
 */
package com.beltemex.cmgame.request

import android.text.TextUtils
import com.alneria.http.HttpRequestManager
import com.alneria.http.exception.ApiException
import com.alneria.util.CommonLogger
import com.zensanor.commonlib.CommonUtil
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator
import com.seltarel.light2345.baseservice.arouter.RouterRequest
import com.beltemex.absservice.http.common.ApiResult
import com.beltemex.absservice.http.common.RequestCallback
import com.beltemex.absservice.http.common.bindTag
import com.beltemex.absservice.http.common.handleErrorCode
import com.beltemex.absservice.http.common.errorToResult
import com.beltemex.absservice.http.news.NewsApiCreator
import com.beltemex.absservice.http.news.NewsRequestParams
import com.alneria.http.BaseResponse
import com.beltemex.absservice.slstatistics.PropEvent
import com.beltemex.absservice.slstatistics.StatisticsReporter
import com.beltemex.cmgame.cache.CmGameCache
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

object CmGameRequest : KoinComponent {

    private const val TAG = "CmGameRequest"
    /**
     * Each tag is used twice per request: bindTag receives it for the launched job, and
     * onCompletion cancels it in HttpRequestManager.
     */
    private const val GAME_INFO_TAG = "tag_request_cm_game_info"
    private const val GAME_PASSED_REWARD_TAG = "tag_request_cm_game_passed_reward"

    /**
     * notifySuccess and notifyFailed both end with onRequestFinished, so the callback sees the
     * outcome first and then the finish.
     */
    private fun <T> notifySuccess(data: T, callback: RequestCallback<T>?) {
        callback?.onRequestSuccess(data)
        callback?.onRequestFinished()
    }

    private fun <T> notifyStarted(callback: RequestCallback<T>?) {
        callback?.onRequestStarted()
    }

    private fun <T> notifyFailed(errorCode: Int, source: String?, callback: RequestCallback<T>?) {
        callback?.onRequestFailed(errorCode, source)
        callback?.onRequestFinished()
    }

    @JvmStatic
    fun getGameLoginInfo(callback: RequestCallback<CmGameLoginInfoResponse>?) {
        // Resolved on the caller's thread before onRequestStarted, so an exception here reaches
        // the caller without any callback.
        val cmGame = getKoin().get<NewsApiCreator>().create(ApiCmGame::class.java)
        notifyStarted(callback)
        // A fresh scope on Dispatchers.IO per call, so every callback after onRequestStarted runs
        // on an IO thread, not the caller's.
        CoroutineScope(Dispatchers.IO).launch {
                flow {
                    // Building the params inside the flow means their exceptions, like those of
                    // the request, reach the catch below.
                    val params: Map<String, String> = NewsRequestParams.buildPassIdParams()
                    emit(cmGame.getGameInfo(params))
                }.map {
                    // A null body becomes a failure with a fixed message; a body that is not a
                    // success keeps its msg and code, so code 401 gives ApiException(msg, 401).
                    if (it != null) {
                        if (it.isSuccess) {
                            ApiResult.Success(it.data)
                        } else {
                            ApiResult.Failure(ApiException(it.msg, it.code))
                        }
                    } else {
                        ApiResult.Failure(ApiException("数据异常"))
                    }
                }.onEach {
                    // Side effect only: failures pass their errorCode, and a success whose data is
                    // itself a BaseResponse has that inner code checked too.
                    when(it) {
                        is ApiResult.Success -> {
                            val value = it.value
                            if (value is BaseResponse<*>) {
                                handleErrorCode(value.code)
                            }
                        }
                        is ApiResult.Failure -> {
                            handleErrorCode(it.throwable.errorCode)
                        }
                    }
                }.catch {
                    // catch sits after map and onEach, so it turns errors from the request,
                    // mapping or handleErrorCode into a result; errors thrown inside collectLatest
                    // are not caught here.
                    emit(it.errorToResult())
                }.onCompletion {
                    // Runs on normal end, error or cancellation alike.
                    HttpRequestManager.getInstance().cancel(GAME_INFO_TAG)
                }.collectLatest {
                    // Reported as code -1 so the callback still gets onRequestFailed and
                    // onRequestFinished.
                    if (it == null) {
                        notifyFailed(-1, "null response", callback)
                        return@collectLatest
                    }
                    if (it is ApiResult.Success) {
                        val value: CmGameLoginInfoResponse? = it.value
                        // Success without data is treated as failure -1, and the cache is left as
                        // it was.
                        if (value == null) {
                            notifyFailed(-1, "null data", callback)
                            return@collectLatest
                        }
                        // 存储游戏缓存信息
                        CmGameCache.save(value.gameinfo)
                        // Called after CmGameCache.save, so onRequestSuccess can already read the
                        // saved game info.
                        notifySuccess(value, callback)
                    }
                    if (it is ApiResult.Failure) {
                        val throwable = it.throwable
                        CommonLogger.logDebugWithTag(TAG, "getGameLoginInfo doFailure: ${throwable.message}")
                        // The server or exception errorCode and message are passed through
                        // unchanged.
                        notifyFailed(throwable.errorCode, throwable.message, callback)
                    }
                }
            }.bindTag(GAME_INFO_TAG)
    }

    /**
     * Same pipeline as getGameLoginInfo but with no callback and no start notice.
     */
    @JvmStatic
    fun getGamePassedReward(gameId: String?, gameLevel: Int) {
        val cmGame = getKoin().get<NewsApiCreator>().create(ApiCmGame::class.java)
        CoroutineScope(Dispatchers.IO).launch {
                flow {
                    // gameId may be null and is passed as is to buildGameParams together with
                    // gameLevel.
                    val params: Map<String, String> = NewsRequestParams.buildGameParams(gameId, gameLevel)
                    emit(cmGame.getGamePassedReward(params))
                }.map {
                    if (it != null) {
                        if (it.isSuccess) {
                            ApiResult.Success(it.data)
                        } else {
                            ApiResult.Failure(ApiException(it.msg, it.code))
                        }
                    } else {
                        ApiResult.Failure(ApiException("数据异常"))
                    }
                }.onEach {
                    when(it) {
                        is ApiResult.Success -> {
                            val value = it.value
                            if (value is BaseResponse<*>) {
                                handleErrorCode(value.code)
                            }
                        }
                        is ApiResult.Failure -> {
                            handleErrorCode(it.throwable.errorCode)
                        }
                    }
                }.catch {
                    emit(it.errorToResult())
                }.onCompletion {
                    HttpRequestManager.getInstance().cancel(GAME_PASSED_REWARD_TAG)
                }.collectLatest {
                    // Null results are dropped silently.
                    if (it == null) {
                        return@collectLatest
                    }
                    if (it is ApiResult.Success) {
                        val value: CmGamePassedRewardResponse? = it.value
                        val reward = value?.reward
                        // A null reward, or a deeplink that is null or empty, skips both the
                        // routing and the statistics event.
                        if (reward != null && !TextUtils.isEmpty(reward.deeplink)) {
                            // Routes with the application context, as no caller context is passed
                            // in.
                            ARouterNavigator.getInstance().route(
                                RouterRequest.builder()
                                    .context(CommonUtil.getApplication())
                                    .path(reward.deeplink).build()
                            )
                            // Reported only together with the routing attempt, so the event count
                            // follows rewards that carry a deeplink.
                            StatisticsReporter.report(
                                PropEvent.ofEventId("trigger")
                                    .type("gamego").pageName("rewardpop")
                                    .position("passed")
                            )
                        }
                    }
                    if (it is ApiResult.Failure) {
                        val throwable = it.throwable
                        // Failures are only logged; nothing is shown to the user.
                        CommonLogger.logDebugWithTag(TAG, "getGamePassedReward doFailure: ${throwable.message}")
                    }
                }
            }.bindTag(GAME_PASSED_REWARD_TAG)
    }

}
