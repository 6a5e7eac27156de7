/*
 * Declares a Retrofit call that posts form-encoded fields to the hot list endpoint and returns the
 * wrapped hot news payload.
 */
package com.beltemex.hotnews.api

import com.alneria.http.BaseResponse
import com.beltemex.hotnews.bean.HotNewsBean
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HotNewsService {
    @FormUrlEncoded
    @POST("/front/news/hotList")
    suspend fun fetchHotNewsList(@FieldMap params: Map<String, String>?): BaseResponse<HotNewsBean>?
}
