/*
 * Fetches the regular task info and the video task info from the server, each limited by its own
 * cooldown unless a refresh is forced. Each public loader checks its cooldown. It then wraps the
 * caller's callback so that the last-request time is stamped only on success, and starts a
 * single-emission flow on the main dispatcher. That flow turns the raw response into an ApiResult,
 * sends error codes to handleErrorCode, turns thrown errors into results, and delivers the outcome
 * to the callback. Both requests are registered under string tags, which cancelRequests later
 * passes to HttpRequestManager.
 */
package com.beltemex.main.request

import com.alneria.http.HttpRequestManager
import com.alneria.http.exception.ApiException
import com.alneria.util.CommonLogger
import com.beltemex.absservice.http.common.ApiResult
import com.beltemex.absservice.http.common.bindTag
import com.beltemex.absservice.http.common.errorToResult
import com.beltemex.absservice.http.common.handleErrorCode
import com.beltemex.absservice.http.common.withErrorHandling
import com.beltemex.absservice.http.pop.ApiErrorReporter
import com.alneria.http.BaseResponse
import com.beltemex.main.bean.TaskInforEntity
import com.beltemex.timereward.advertisement.video.AdManager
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
import org.koin.core.component.get

/**
 * Holds a separate last-success timestamp for each request kind, so one instance should be reused
 * for the cooldowns to take effect.
 */
class TaskRequestHelper : KoinComponent {
    companion object{
        private val TAG = TaskRequestHelper::class.java.simpleName
        private const val VIDEO_TASK_TAG = "TAG_REQUEST_VIDEO_TASK_INFO"
        private const val TASK_TAG = "TAG_REQUEST_TASK_INFO"

        @JvmField
        var taskInterval = 2 * 60

        /**
         * 视频任务接口 默认2分钟间隔
         */
        @JvmField
        var videoTaskInterval = 2 * 60
    }

    /**
     * Receives exactly one of three outcomes per load call: onSuccess or onFailed after a request,
     * or refreshCountDownAd when the cooldown skipped the request.
     */
    interface TaskInfoCallback{
        fun onSuccess(taskInfoEntity: TaskInforEntity?)
        fun onFailed(code:Int)
        fun refreshCountDownAd()
    }

    //视频任务的请求时间
    private var lastVideoRequestTime = 0L

    /**
     * The timestamp starts at 0, so the first call always passes the check. With the default 120
     * s, a call 90000 ms after the last success is skipped unless forcedRefresh is true.
     */
    fun loadVideoTaskInfo(callback: TaskInfoCallback?, forcedRefresh: Boolean) {
        //判断请求间隔
        val intervalTime = System.currentTimeMillis() - lastVideoRequestTime
        // A failed request leaves lastVideoRequestTime unchanged, so a retry right after a failure
        // is not throttled.
        if (intervalTime > videoTaskInterval * 1000 || forcedRefresh) {
            // needAd comes from AdManager.isAdListEmpty() and is sent to the server as 1 or 0.
            requestVideoTaskInfo(AdManager.isAdListEmpty(),
                object : TaskInfoCallback {
                    override fun onFailed(code: Int) {
                        callback?.onFailed(code)
                    }

                    override fun onSuccess(taskInfoEntity: TaskInforEntity?) {
                        lastVideoRequestTime = System.currentTimeMillis()
                        callback?.onSuccess(taskInfoEntity)
                    }

                    override fun refreshCountDownAd() {
                        callback?.refreshCountDownAd()
                    }
                })
        } else {
            // When throttled, the caller is told to refresh its countdown ad rather than receiving
            // task data.
            callback?.refreshCountDownAd()
            CommonLogger.logDebugWithTag(TAG,"request intervals are too short")
        }
    }


    /**
     * 视频任务请求接口
     * needAd：是否请求广告，需要请求广告
     */
    private fun requestVideoTaskInfo(needAd: Boolean, callback: TaskInfoCallback) {
        val taskRequest: ApiTaskRequest = get()
        // Each call builds a fresh scope on Main.immediate, so the launched block starts running
        // right away if the caller is already on the main thread.
        val taskInfoScope = CoroutineScope(Dispatchers.Main.immediate)
        val taskInfoJob = taskInfoScope.launch {
            flow {
                emit(taskRequest.getVideoTaskInfo(if (needAd) 1 else 0))
            }.map {
                // A null response becomes a Failure carrying only a message, while an unsuccessful
                // response keeps the server's msg and code.
                if (it == null) {
                    return@map ApiResult.Failure(ApiException("数据异常"))
                } else {
                    if (it.isSuccess()) {
                        return@map ApiResult.Success(it.data)
                    } else {
                        return@map ApiResult.Failure(ApiException(it.msg, it.code))
                    }
                }
            }.onEach {
                when (it) {
                    is ApiResult.Success -> {
                        val value = it.value
                        // On success, handleErrorCode is called only when the payload is itself a
                        // BaseResponse.
                        if (value is BaseResponse<*>) {
                            handleErrorCode(value.code)
                        }
                    }

                    is ApiResult.Failure -> {
                        handleErrorCode(it.throwable.errorCode)
                    }
                    else -> {

                    }
                }
            }.catch {
                emit(it.errorToResult())
            }.onCompletion {
                // Runs whether the flow completes or fails, cancelling any HTTP work still
                // registered under the video tag.
                HttpRequestManager.getInstance().cancel(VIDEO_TASK_TAG)
            }.apply {
                withErrorHandling().collectLatest {
                    when (it) {
                        is ApiResult.Success -> {
                            // This cast throws if the payload is not a TaskInforEntity. A null
                            // payload passes through as null.
                            callback?.onSuccess(it.value as TaskInforEntity?)
                        }
                        is ApiResult.Failure -> {
                            callback?.onFailed(it.throwable.errorCode)
                            // The failure is both passed to the callback and reported with the
                            // exception attached.
                            ApiErrorReporter.reportApiException("/apiv1/task/index", it.throwable)
                        }
                        else -> {

                        }
                    }

                }
            }
        }
        // The job is bound to the same tag that cancelRequests passes to
        // HttpRequestManager.cancel.
        taskInfoJob.bindTag(VIDEO_TASK_TAG)
    }

    fun loadTaskInfo(callback: TaskInfoCallback?, forcedRefresh: Boolean) {
        //先判断请求间隔
        val intervalTime = System.currentTimeMillis() - lastTaskRequestTime
        // Same seconds-to-milliseconds cooldown check as the video loader, using taskInterval and
        // lastTaskRequestTime.
        if (intervalTime > taskInterval * 1000 || forcedRefresh) {
            CommonLogger.logDebugWithTag(
                TAG,
                "start request task, sTimeInterval is $taskInterval" +
                         " ,forcedRefresh is $forcedRefresh"
            )
            requestTaskInfo(AdManager.isAdListEmpty(),
                object : TaskInfoCallback {
                    override fun onFailed(code: Int) {
                        callback?.onFailed(code)
                    }

                    override fun onSuccess(taskInfoEntity: TaskInforEntity?) {
                        lastTaskRequestTime = System.currentTimeMillis()
                        callback?.onSuccess(taskInfoEntity)
                    }

                    override fun refreshCountDownAd() {
                        callback?.refreshCountDownAd()
                    }
                })
        } else {
            callback?.refreshCountDownAd()
            CommonLogger.logDebugWithTag(TAG,"request intervals are too short")
        }
    }

    /**
     * Set only by a successful regular task request. It stays 0 until then, so the first load
     * always runs.
     */
    private var lastTaskRequestTime: Long = 0L

    /**
     * 请求任务接口
     * needAD：是否需要请求广告。
     */
    private fun  requestTaskInfo(needAd: Boolean, callback: TaskInfoCallback) {
        // Mirrors requestVideoTaskInfo step for step, differing only in calling getTaskInfo and
        // using TASK_TAG.
        val taskRequest: ApiTaskRequest = get()
        val taskInfoScope = CoroutineScope(Dispatchers.Main.immediate)
        val taskInfoJob = taskInfoScope.launch {
            flow {
                emit(taskRequest.getTaskInfo(if (needAd) 1 else 0))
            }.map {
                if (it == null) {
                    return@map ApiResult.Failure(ApiException("数据异常"))
                } else {
                    if (it.isSuccess()) {
                        return@map ApiResult.Success(it.data)
                    } else {
                        return@map ApiResult.Failure(ApiException(it.msg, it.code))
                    }
                }
            }.onEach {
                when (it) {
                    is ApiResult.Success -> {
                        val value = it.value
                        if (value is BaseResponse<*>) {
                            handleErrorCode(value.code)
                        }
                    }

                    is ApiResult.Failure -> {
                        handleErrorCode(it.throwable.errorCode)
                    }
                    else -> {

                    }
                }
            }.catch {
                emit(it.errorToResult())
            }.onCompletion {
                HttpRequestManager.getInstance().cancel(TASK_TAG)
            }.apply {
                withErrorHandling().collectLatest {
                    when (it) {
                        is ApiResult.Success -> {
                            // This cast throws if the payload is not a TaskInforEntity. A null
                            // payload passes through as null.
                            callback?.onSuccess(it.value as TaskInforEntity?)
                        }
                        is ApiResult.Failure -> {
                            callback?.onFailed(it.throwable.errorCode)
                            ApiErrorReporter.reportApiException("/apiv1/task/index", it.throwable)
                        }
                        else -> {

                        }
                    }

                }
            }
        }
        taskInfoJob.bindTag(TASK_TAG)
    }


    /**
     * Cancels by tag for both request kinds. The cooldown timestamps are not reset.
     */
    fun cancelRequests(){
        HttpRequestManager.getInstance().cancel(TASK_TAG)
        HttpRequestManager.getInstance().cancel(VIDEO_TASK_TAG)
    }

}
