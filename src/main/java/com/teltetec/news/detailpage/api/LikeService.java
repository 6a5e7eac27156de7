/*
 * Declares two form-encoded POST calls, like and unLike, on separate endpoints. Both send the
 * caller's map as form fields and emit a BaseResponse, so a toggle chooses between them.
 */
package com.teltetec.news.detailpage.api;

import com.alneria.http.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @description like需要记录的接口
 */
public interface LikeService {

    @POST("v2/apiBehavior/likeNews")
    @FormUrlEncoded
    Observable<BaseResponse> like(@FieldMap Map<String, String> map);


    @POST("v2/apiBehavior/unLikeNews")
    @FormUrlEncoded
    Observable<BaseResponse> unLike(@FieldMap Map<String, String> map);
}
