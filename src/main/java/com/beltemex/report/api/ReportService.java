/*
 * Retrofit interface with two form-encoded POST calls, each answering an RxJava Observable of a
 * BaseResponse: one to a fixed relative path, one to a URL the caller passes on each call.
 */
package com.beltemex.report.api;

import com.alneria.http.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ReportService {

    /**
     * 上报数据
     */
    @FormUrlEncoded
    @POST("v2/apiReport/log")
    Observable<BaseResponse<Object>> reportDataToServer(@FieldMap Map<String, String> params);

    /**
     * 上报数据到大数据
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<Object>> reportDataToBigData(@Url String url, @FieldMap Map<String, String> params);
}
