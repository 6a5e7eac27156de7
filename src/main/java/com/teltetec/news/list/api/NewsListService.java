/*
 * Declares Retrofit calls for channel news and search results. The target URL is passed on each
 * call through @Url rather than fixed in an annotation, so the caller picks the endpoint. Both
 * post the map as form fields.
 */
package com.teltetec.news.list.api;

import com.teltetec.news.list.bean.news.NewsBean;
import com.teltetec.news.list.bean.searchword.SearchWordNewsListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface NewsListService {
    //频道新闻列表接口
    @FormUrlEncoded
    @POST
    Observable<NewsBean> fetchNews(
            @Url String url,
            @FieldMap Map<String, String> params);

    //搜索结果接口
    @FormUrlEncoded
    @POST
    Observable<SearchWordNewsListBean> fetchSearchNews(
            @Url String url,
            @FieldMap Map<String, String> params);
}
