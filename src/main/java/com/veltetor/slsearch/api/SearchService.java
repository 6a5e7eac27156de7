package com.veltetor.slsearch.api;

import com.veltetor.slsearch.bean.HotWordsBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchService {

    /**
     * The browser's hot words, when newer than the version sent.
     */
    @FormUrlEncoded
    @POST("browser/search/hotwords")
    Observable<HotWordsBean> fetchSearchHotWord(@FieldMap Map<String, String> params);
}
