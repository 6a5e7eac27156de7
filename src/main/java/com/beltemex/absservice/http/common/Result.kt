/*
 * Inline helpers that run the callback only for the matching ApiResult case and otherwise do
 * nothing.
 */
package com.beltemex.absservice.http.common

import com.alneria.http.exception.ApiException

inline fun <T> ApiResult<T>.doFailure(
    failure: (ApiException) -> Unit
) {
    if (this is ApiResult.Failure) failure(throwable)
}

inline fun <T> ApiResult<T>.doSuccess(
    success: (T) -> Unit
) {
    if (this is ApiResult.Success) success(value)
}
