/*
 * Runs checkStatusCode on the code carried by each RequestResult, then forwards the unchanged
 * value to the downstream collector.
 */
package com.beltemex.hotnews.repository

import com.beltemex.absservice.http.common.RequestResult
import com.beltemex.absservice.http.common.checkStatusCode
import com.alneria.http.BaseResponse
import com.beltemex.hotnews.bean.HotNewsBean
import kotlinx.coroutines.flow.FlowCollector

class StatusCheckCollector(
    private val collector: FlowCollector<RequestResult<HotNewsBean>>,
    private val parentFlow: StatusCheckFlow
) : FlowCollector<RequestResult<HotNewsBean>> {
    // Checks the status code of each result before passing it on.
    override suspend fun emit(value: RequestResult<HotNewsBean>) {
        // A Success is checked only when its data is a BaseResponse, and any other data passes
        // with no check.
        if (value is RequestResult.Success) {
            (value.data as? BaseResponse)?.run {
                checkStatusCode(code)
            }
        } else if (value is RequestResult.Failure) {
            checkStatusCode(value.exception.errorCode)
        }
        // Forwarding comes after the check returns, so downstream never sees a value before its
        // code has been checked.
        collector.emit(value)
    }
}
