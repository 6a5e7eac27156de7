/*
 * Presents a flow of nullable IResponse values as a flow of RequestResult. Collecting it runs the
 * wrapped flow through a ResultCollector, which converts each value.
 */
package com.beltemex.hotnews.repository

import com.alneria.http.IResponse
import com.beltemex.absservice.http.common.RequestResult
import com.beltemex.hotnews.bean.HotNewsBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultFlow(private val flow: Flow<IResponse<HotNewsBean>?>) :
    Flow<RequestResult<HotNewsBean>> {

    override suspend fun collect(collector: FlowCollector<RequestResult<HotNewsBean>>) {
        // Every collect call starts a separate collection of the wrapped flow.
        flow.collect(
            ResultCollector(
                collector,
                this
            )
        )
    }
}
