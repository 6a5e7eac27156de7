/*
 * Sealed outcome of an API call: either a success value or an ApiException failure.
 */
package com.beltemex.absservice.http.common

import com.alneria.http.exception.ApiException

sealed class ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>()
    data class Failure(val throwable: ApiException) : ApiResult<Nothing>()
}
