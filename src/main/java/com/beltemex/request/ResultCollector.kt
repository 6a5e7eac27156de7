package com.beltemex.request

import com.alneria.http.IResponse
import com.alneria.http.exception.ApiException
import com.beltemex.absservice.http.common.ApiResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将 IResponse 转换为 ApiResult，空响应视为数据异常
 */
class ResultCollector(
    private val collector: FlowCollector<ApiResult<*>>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A non-null value that is not an IResponse throws ClassCastException here. A null value
        // becomes a Failure.
        val res = value as IResponse<*>?
        collector.emit(
            if (res != null) {
                if (res.isSuccess()) {
                    ApiResult.Success(res.getData())
                } else {
                    // Keeps the server's message and code for StatusCollector's error-code
                    // handling.
                    ApiResult.Failure(ApiException(res.getMsg(), res.getCode()))
                }
            } else {
                ApiResult.Failure(ApiException("数据异常"))
            }
        )
    }
}
