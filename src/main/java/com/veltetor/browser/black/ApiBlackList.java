package com.veltetor.browser.black;

import com.alneria.http.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The blacklist server: whether a url is blacklisted (BlackUrlResponse.status).
 */
public interface ApiBlackList {

    @GET("browser/blacklist/check")
    Observable<BaseResponse<BlackUrlResponse>> checkBlackList(@Query(value = "url", encoded = true) String encodedUrl);
}
