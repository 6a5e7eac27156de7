/*
 * Retrofit interface with a single form-encoded POST to v2/apiBehavior/watchNews; the caller's map
 * is sent as form fields and the reply is a BaseResponse Observable.
 */
package com.teltetec.news.detailpage.api;

import com.alneria.http.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @description 记录阅读历史的接口
 */
public interface HistoryService {

    @POST("v2/apiBehavior/watchNews")
    @FormUrlEncoded
    Observable<BaseResponse> reportHistory(@FieldMap Map<String, String> map);
}
