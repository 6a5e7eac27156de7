/*
 * Retrofit turns each method into a POST to its path, taken relative to the client's base URL, and
 * wraps the parsed BaseResponse in an RxJava Observable that makes the call when subscribed.
 */
package com.beltemex.main.request;

import com.alneria.http.BaseResponse;
import com.beltemex.main.bean.MainPageConfigEntity;
import com.beltemex.main.bean.MainStartUpConfigEntity;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit interface of the main page's config requests.
 */
public interface ApiMainPageRequest {
    String URL_MAIN_PAGE_CONFIG = "/apiv1/cloud/mainPageConfig";
    String URL_START_UP = "/apiv1/cloud/startup";

    /**
     * Sends no body fields, unlike the start-up request.
     */
    @POST(URL_MAIN_PAGE_CONFIG)
    Observable<BaseResponse<MainPageConfigEntity>> getMainPageConfig();

    /**
     * type: 1 on the first start, 0 after.
     */
    @FormUrlEncoded
    @POST(URL_START_UP)
    Observable<BaseResponse<MainStartUpConfigEntity>> getMainPageStartUp(@Field("type") int type);
}
