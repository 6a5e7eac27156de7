/*
 * Fetches the hot-news source list for a channel on an IO coroutine and reports it through
 * callbacks. The service call is wrapped in a flow and passed through ResultFlow and StatusFlow.
 * Any thrown error is turned into a result by errorToResult before collection. A Success reaches
 * onSuccess as the bean's hotList, and a Failure reaches onFailure as its error code and message.
 * The launched job is bound to REQUEST_LIST_TAG, and the same tag is cancelled on
 * HttpRequestManager once the flow completes.
 */
package com.beltemex.hotnews.repository

import com.alneria.http.HttpRequestManager
import com.beltemex.absservice.http.common.ApiResult
import com.beltemex.absservice.http.common.Repository
import com.beltemex.absservice.http.common.bindTag
import com.beltemex.absservice.http.common.errorToResult
import com.beltemex.absservice.http.news.NewsRequestParams
import com.beltemex.hotnews.api.HotNewsService
import com.beltemex.hotnews.bean.HotNewsBean
import com.beltemex.hotnews.bean.HotNewsSourceBean
import com.beltemex.request.ResultFlow
import com.beltemex.request.StatusFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class HotNewsRepository(val service: HotNewsService) : Repository {

    companion object {
        /**
         * The same tag marks the job through bindTag and is cancelled in onCompletion, so both
         * steps must keep using this one value.
         */
        const val REQUEST_LIST_TAG = "TAG_REQUEST_LIST"
    }

    fun fetchHotNewsList(
        channel: String, onSuccess: (List<HotNewsSourceBean>) -> Unit,
        onFailure: (Int, String?) -> Unit
    ) {
        // Each call builds a new scope on Dispatchers.IO, so both callbacks run on an IO thread
        // and a caller that updates UI must switch threads itself.
        CoroutineScope(Dispatchers.IO).launch {
            StatusFlow(ResultFlow(flow {
                emit(service.fetchHotNewsList(NewsRequestParams.buildHotChannelParams(channel)))
            }))
                .catch { emit(it.errorToResult()) }
                .onCompletion { HttpRequestManager.getInstance().cancel(REQUEST_LIST_TAG) }
                .collectLatest {
                    if (it is ApiResult.Success) {
                        // Only the hotList of the bean is handed to the caller, and the rest of
                        // the response is dropped.
                        val result = it.value as HotNewsBean
                        onSuccess.invoke(result.hotList)
                    }
                    if (it is ApiResult.Failure) {
                        val throwable = it.throwable
                        onFailure.invoke(throwable.errorCode, throwable.message)
                    }
                }
        }.bindTag(REQUEST_LIST_TAG)
    }
}
