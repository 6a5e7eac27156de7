/*
 * Wraps an ApiResult flow so that each result passes through StatusCollector, which handles its
 * error code and then forwards it unchanged.
 */
package com.beltemex.request

import com.beltemex.absservice.http.common.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 请求状态信息的前处理
 */
class StatusFlow(
    private val flow: Flow<ApiResult<*>>,
) : Flow<ApiResult<*>> {

    override suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        flow.collect(
            StatusCollector(collector)
        )
    }
}
