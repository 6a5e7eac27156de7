package com.veltetor.slsearch.api;

import com.veltetor.slsearch.bean.HotWordsBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchService {

    /**
     * The hot words newer than the version sent (NewsUrls.hotWordsUrl).
     */
    @FormUrlEncoded
    @POST("v1/apiHotWords/getHotWords")
    Observable<HotWordsBean> fetchSearchHotWord(@FieldMap Map<String, String> params);
}
