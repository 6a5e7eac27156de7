package com.beltemex.absservice.http.common

import android.util.Log
import com.alneria.http.BaseResponse
import com.alneria.http.HttpRequestManager
import com.alneria.http.exception.ApiException
import com.beltemex.absservice.http.pop.ApiResponseObserver
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach

private const val TAG = "HttpRequest"

/**
 * Keeps the request's job under the tag, so HttpRequestManager.cancel(tag) cancels it.
 */
fun Job.bindTag(tag: String) {
    val job = this
    HttpRequestManager.getInstance().add(tag, Disposables.fromAction { job.cancel() })
}

/**
 * A failed call as a Failure, with the local codes ApiResponseObserver uses.
 */
fun Throwable.errorToResult(): ApiResult<Nothing> = ApiResult.Failure(ApiResponseObserver.toApiException(this))

/**
 * Logs an answer the server marks as failed.
 */
fun handleErrorCode(code: Int) {
    if (code != BaseResponse.CODE_SUCCESS) {
        Log.w(TAG, "api error code $code")
    }
}

/**
 * A failure left anywhere upstream reaches the collector as a Failure instead of ending its job.
 */
fun <T> Flow<ApiResult<T>>.withErrorHandling(): Flow<ApiResult<T>> = catch { emit(it.errorToResult()) }

/**
 * Logs each outcome of the request as it passes, unchanged.
 */
fun <T> Flow<ApiResult<T>>.withFlowLogging(): Flow<ApiResult<T>> = onEach { Log.d(TAG, "result $it") }
