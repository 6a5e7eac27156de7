package com.beltemex.request

import com.beltemex.absservice.http.common.ApiResult
import com.beltemex.absservice.http.common.handleErrorCode
import com.alneria.http.BaseResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * 按返回码处理错误后继续下发结果
 */
class StatusCollector(
        private val collector: FlowCollector<ApiResult<*>>,
) : FlowCollector<ApiResult<*>> {

    override suspend fun emit(value: ApiResult<*>) {
        when (value) {
            is ApiResult.Success -> {
                val data = value.value
                // Only BaseResponse payloads are code-checked, because other success data carries
                // no code here.
                if (data is BaseResponse<*>) {
                    handleErrorCode(data.getCode())
                }

            }

            is ApiResult.Failure -> {
                handleErrorCode(value.throwable.errorCode)
            }

            else -> {

            }
        }
        // The result is always forwarded after handling, whether it is Success or Failure, so
        // handling never swallows it.
        collector.emit(value)
    }

}
