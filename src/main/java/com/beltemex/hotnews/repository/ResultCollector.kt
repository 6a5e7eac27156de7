/*
 * Lets a collector of RequestResult receive raw IResponse values by converting each value before
 * forwarding it. A successful response becomes Success with its data, and an unsuccessful one
 * becomes Failure.
 */
package com.beltemex.hotnews.repository

import com.alneria.http.IResponse
import com.alneria.http.exception.ApiException
import com.beltemex.absservice.http.common.RequestResult
import com.beltemex.hotnews.bean.HotNewsBean
import kotlinx.coroutines.flow.FlowCollector

class ResultCollector(
    private val collector: FlowCollector<RequestResult<HotNewsBean>>,
    private val parentFlow: ResultFlow
) : FlowCollector<IResponse<HotNewsBean>?> {
    // Maps the raw response to a result; a missing response counts as a failure.
    override suspend fun emit(value: IResponse<HotNewsBean>?) {
        collector.emit(
            value?.run {
                if (isSuccess()) {
                    RequestResult.Success(data)
                } else {
                    // The failure keeps the response's own msg and code inside the ApiException.
                    RequestResult.Failure(ApiException(msg, code))
                }
            } ?: RequestResult.Failure(ApiException("数据异常"))
        )
    }
}
