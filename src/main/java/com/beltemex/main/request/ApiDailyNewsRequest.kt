/*
 * Declares a Retrofit suspend endpoint that posts form-encoded fields to the daily report path and
 * returns a response wrapping a DailyNewsBean, or null.
 */
package com.beltemex.main.request

import com.alneria.http.BaseResponse
import com.beltemex.main.daily.bean.DailyNewsBean
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiDailyNewsRequest {

    @FormUrlEncoded
    @POST(URL_GET_DAILY_REPORT)
    suspend fun getDailyReportInfo(@FieldMap params: Map<String, String>): BaseResponse<DailyNewsBean>?

    companion object{

        const val URL_GET_DAILY_REPORT = "news/dailyReport"

    }
}
