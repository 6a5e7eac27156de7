/*
 * Declares one Retrofit call that posts form fields to the city config path and emits a
 * CityConfigBean, whose data holds all cities and hot cities.
 */
package com.teltetec.news.list.api;

import com.teltetec.news.list.bean.local.CityConfigBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LocalCityService {

    /**
     * 获取全部城市
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("V2/apiConfig/getCityConfig")
    Observable<CityConfigBean> getSettingCityList(@FieldMap Map<String, String> params);

}
