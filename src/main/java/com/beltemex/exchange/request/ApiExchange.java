/*
 * Retrofit declarations for the withdrawal flow, each returning an RxJava Observable of the
 * server's BaseResponse. The paths start with a slash, so they resolve from the host root rather
 * than the base URL's path.
 */
package com.beltemex.exchange.request;

import com.alneria.http.BaseResponse;
import com.beltemex.bean.ExchangeCheckResult;
import com.beltemex.bean.ExchangeContent;
import com.beltemex.bean.ExchangeResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app server's calls that bind a payout account and withdraw coins to it.
 */
public interface ApiExchange {

    /**
     * Sends account and name as form fields, in that parameter order; bindWeixin below takes the
     * same two fields.
     */
    @FormUrlEncoded
    @POST("/apiv1/user/BindAliPay")
    Observable<BaseResponse<Object>> bindAlipay(@Field("account") String account, @Field("name") String name);

    @FormUrlEncoded
    @POST("/apiv1/user/bindWechatPay")
    Observable<BaseResponse<Object>> bindWeixin(@Field("account") String account, @Field("name") String name);

    /**
     * Takes no body; the reply carries the page's withdrawal content.
     */
    @POST("/apiv1/exchange/content")
    Observable<BaseResponse<ExchangeContent>> exchangeContent();

    /**
     * Runs a pre-check before submitting; all four values go as form-encoded strings.
     */
    @FormUrlEncoded
    @POST("/apiv1/exchange/check")
    Observable<BaseResponse<ExchangeCheckResult>> exchangeCheck(@Field("cashValue") String cashValue, @Field("type") String type,
                                                              @Field("checkValue") String checkValue, @Field("cashChannel") String cashChannel);

    /**
     * Every key and value of the map is sent as a form field, so the caller decides the field set.
     */
    @FormUrlEncoded
    @POST("/apiv1/exchange/submit")
    Observable<BaseResponse<ExchangeResult>> exchange(@FieldMap Map<String, Object> params);
}
