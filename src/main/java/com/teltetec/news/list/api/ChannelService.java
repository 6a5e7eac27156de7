/*
 * Declares Retrofit endpoints for the channel list, a single channel, app config and city info.
 * Each one posts a form-encoded field map and emits the parsed body as an RxJava Observable.
 */
package com.teltetec.news.list.api;

import com.teltetec.news.list.bean.channel.ChannelBean;
import com.teltetec.news.list.bean.local.CityInfoBean;
import com.teltetec.news.list.channel.bean.ConfigBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChannelService {

    @FormUrlEncoded
    @POST("v1/apiNews/getChannelList")
    Observable<ChannelBean> fetchChannel(@FieldMap Map<String, String> params);

    /**
     * Parses into the same ChannelBean as fetchChannel but posts to a separate V2 path.
     */
    @FormUrlEncoded
    @POST("V2/ApiNews/getChannel")
    Observable<ChannelBean> fetchSingleChannel(
            @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("V2/apiConfig/getConfig")
    Observable<ConfigBean> fetchConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("V2/apiConfig/getCityInfo")
    Observable<CityInfoBean> getCityInfo(@FieldMap Map<String, String> params);
}
