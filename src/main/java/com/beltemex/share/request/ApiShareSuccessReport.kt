/*
 * A Retrofit service that posts share-success parameters as a form-encoded body to the
 * news/share/report path and returns a nullable BaseResponse.
 */
package com.beltemex.share.request

import com.alneria.http.BaseResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiShareSuccessReport {
    @FormUrlEncoded
    @POST(URL_NEWS_SHARE_REPORT)
    suspend fun reportShareSuccess(@FieldMap params: Map<String, String>): BaseResponse<Any?>?

    companion object {
        const val URL_NEWS_SHARE_REPORT = "news/share/report"
    }
}
