/*
 * Declares three form-encoded POST calls for reading acceleration. getSpeedInfo and userSpeed both
 * emit a bare SpeedInfoModel, so a caller can handle the query and the accelerate action with one
 * handler. getSpeedConfig wraps its SpeedConfigEntity in BaseResponse, so it needs separate
 * unwrapping.
 */
package com.teltetec.news.detailpage.api;

import com.alneria.http.BaseResponse;
import com.teltetec.news.detailpage.bean.speed.SpeedConfigEntity;
import com.teltetec.news.detailpage.bean.speed.SpeedInfoModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SpeedService {

    /**
     * 获取用户阅读加速信息
     */
    @POST("accelerate/getUserReadAccInfo")
    @FormUrlEncoded
    Observable<SpeedInfoModel> getSpeedInfo(@FieldMap Map<String, String> map);

    /**
     * 阅读加速
     */
    @POST("accelerate/readAccelerate")
    @FormUrlEncoded
    Observable<SpeedInfoModel> userSpeed(@FieldMap Map<String, String> map);


    /**
     * 获取加速配置
     */
    @POST("accelerate/getAccelerateConf")
    @FormUrlEncoded
    Observable<BaseResponse<SpeedConfigEntity>> getSpeedConfig(@FieldMap Map<String, String> map);

}
