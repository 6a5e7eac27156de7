/*
 * Retrofit service for two form-encoded POST calls: one fetches the download guide rule and one
 * fetches push content for the read guide. Each caller's map becomes the form fields, and each
 * reply arrives through an RxJava Observable.
 */
package com.teltetec.news.detailpage.api;

import com.teltetec.news.detailpage.guide.bean.ReadGuidePushBean;
import com.teltetec.news.list.bean.guide.GuideRule;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GuideRuleService {

    @POST("v1/apiNews/getDownloadRule")
    @FormUrlEncoded
    Observable<GuideRule> fetchDownloadGuideRule(@FieldMap Map<String, String> map);

    /**
     * Relative path, so it is appended to the Retrofit base URL like the call above.
     */
    @POST("v2/apiPush/getPushContent")
    @FormUrlEncoded
    Observable<ReadGuidePushBean> fetchPushContentRule(@FieldMap Map<String, String> map);
}
