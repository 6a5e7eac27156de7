/*
 * Wraps a flow of raw responses so that each value reaches the downstream collector through
 * ResultCollector as an ApiResult.
 */
package com.beltemex.request

import com.beltemex.absservice.http.common.ApiResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将接口响应转换为 ApiResult
 */
class ResultFlow(
    private val flow: Flow<Any?>,
) : Flow<ApiResult<*>> {

    override suspend fun collect(collector: FlowCollector<ApiResult<*>>) {
        flow.collect(
            ResultCollector(collector)
        )
    }
}
