/*
 * Retrofit interface for the hot-word and suggestion endpoints; each call posts its params as a
 * url-encoded form and emits one BaseResponse.
 */
package com.beltemex.search.api;

import com.alneria.http.BaseResponse;
import com.beltemex.search.bean.HotWordData;
import com.beltemex.search.bean.SearchAssociateEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The news api's hot-word and suggestion endpoints (NewsUrls.hotWordsUrl, suggestWordsUrl).
 */
public interface SearchService {

    /**
     * The answer's data holds the display config and the word list together.
     */
    @FormUrlEncoded
    @POST("v1/apiHotWords/getHotWords")
    Observable<BaseResponse<HotWordData>> fetchHotWords(@FieldMap Map<String, String> params);

    /**
     * SearchAssociatePresenter builds these params from the typed keyword and shows the list only
     * when the response succeeds and has words.
     */
    @FormUrlEncoded
    @POST("v1/apiHotWords/suggestWords")
    Observable<BaseResponse<List<SearchAssociateEntity>>> fetchSuggestWords(@FieldMap Map<String, String> params);
}
