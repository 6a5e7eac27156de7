/*
 * Declares two Retrofit calls for video recommendations: one for the real-time next-video stream
 * and one for related videos. Both post a form field map and emit NewsBean.
 */
package com.teltetec.news.list.api;

import com.teltetec.news.list.bean.news.NewsBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoFeedService {

    /**
     * 视频实时推荐流，包含一些实时推荐视频
     * @param params
     */
    @FormUrlEncoded
    @POST("v2/apiNews/getNextRecomVideo")
    Observable<NewsBean> fetchVideoRealTimedRecommendation(@FieldMap Map<String, String> params);

    /**
     * 视频相关性推荐，id一般要带一个视频id
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("v2/apiNews/getFlowRecomVideo")
    Observable<NewsBean> fetchVideoRelatedRecommendation(@FieldMap Map<String, String> params);

}
