package com.beltemex.exchange.request;

import com.alneria.http.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app server's calls that bind a payout account.
 */
public interface ApiExchange {

    @FormUrlEncoded
    @POST("/apiv1/user/BindAliPay")
    Observable<BaseResponse<Object>> bindAlipay(@Field("account") String account, @Field("name") String name);

    @FormUrlEncoded
    @POST("/apiv1/user/bindWechatPay")
    Observable<BaseResponse<Object>> bindWeixin(@Field("account") String account, @Field("name") String name);
}
