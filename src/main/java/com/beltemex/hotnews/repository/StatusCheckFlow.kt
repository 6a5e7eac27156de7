/*
 * Wraps a flow of RequestResult so that each emitted value passes through a StatusCheckCollector
 * before reaching the caller's collector.
 */
package com.beltemex.hotnews.repository

import com.beltemex.absservice.http.common.RequestResult
import com.beltemex.hotnews.bean.HotNewsBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatusCheckFlow(private val flow: Flow<RequestResult<HotNewsBean>>) :
    Flow<RequestResult<HotNewsBean>> {

    override suspend fun collect(collector: FlowCollector<RequestResult<HotNewsBean>>) {
        // Every collect call starts a separate collection of the wrapped flow.
        flow.collect(
            StatusCheckCollector(
                collector,
                this
            )
        )
    }
}
