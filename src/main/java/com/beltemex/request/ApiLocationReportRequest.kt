/*
 * Declares a Retrofit suspend endpoint that posts form-encoded fields to the user address report
 * path and returns a response with an untyped body.
 */
package com.beltemex.request

import com.alneria.http.BaseResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiLocationReportRequest {

    @FormUrlEncoded
    @POST(URL_LOCATION_REPORT)
    suspend fun reportLocationInfo(@FieldMap params: Map<String, String>): BaseResponse<Any>?

    companion object{
        const val URL_LOCATION_REPORT = "repoter/useraddr"


    }
}
