/*
 * Declares one Retrofit call that posts form-encoded report fields to the log path and emits the
 * shared BaseResponse rather than a feed-specific bean.
 */
package com.teltetec.news.list.api;

import com.alneria.http.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportDataService {

    /**
     * 上报数据
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("v2/apiReport/log")
    Observable<BaseResponse> reportApiData(@FieldMap Map<String, String> params);

}
