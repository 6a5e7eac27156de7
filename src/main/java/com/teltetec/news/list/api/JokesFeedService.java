/*
 * Declares one Retrofit call that posts form fields to the jokes recommendation path and emits a
 * NewsBean, the same type the video feeds use.
 */
package com.teltetec.news.list.api;

import com.teltetec.news.list.bean.news.NewsBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface JokesFeedService {

    /**
     * 获取段子流，包含段子详情
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("v2/apiNews/getRecomDuanZi")
    Observable<NewsBean> fetchJokesFeed(@FieldMap Map<String, String> params);

}
