/*
 * Retrofit declarations of two form-encoded POST calls to the app server; each sends the caller's
 * map as form fields and returns an RxJava Observable of the wrapped response.
 */
package com.beltemex.login.request;

import com.alneria.http.BaseResponse;
import com.beltemex.absservice.user.User;
import com.beltemex.login.BindPhoneResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app server's user calls.
 */
public interface ApiLogin {

    @FormUrlEncoded
    @POST("/apiv1/userinfo/index")
    Observable<BaseResponse<User>> getUser(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/apiv1/userinfo/bindPhone")
    Observable<BaseResponse<BindPhoneResult>> bindPhone(@FieldMap Map<String, Object> params);
}
