/*
 * Retrofit form calls to report a news item as favourited or unfavourited. The paths have no
 * leading slash, so Retrofit resolves them against the base URL's path.
 */
package com.beltemex.favorite.api;

import com.alneria.http.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 收藏 / 取消收藏接口: the item goes in the reportData field (see FavoriteHelper.buildRequestParams).
 */
public interface FavoriteService {

    /**
     * Its reply's BaseResponse has no type argument, so there is no typed payload.
     */
    @POST("v1/apiCollect/reportFavNews")
    @FormUrlEncoded
    Observable<BaseResponse> favorite(@FieldMap Map<String, String> map);

    @POST("v1/apiCollect/cancelFavNews")
    @FormUrlEncoded
    Observable<BaseResponse> unfavorite(@FieldMap Map<String, String> map);
}
