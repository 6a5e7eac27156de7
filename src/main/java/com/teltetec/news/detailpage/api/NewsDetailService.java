/*
 * Declares two form-encoded POST calls that load a news detail page. fetchNewsDetail wraps a
 * NewsListDataModel in BaseResponse, while fetchNewsDetailRecommend returns a NewsDetailBean
 * directly.
 */
package com.teltetec.news.detailpage.api;

import com.alneria.http.BaseResponse;
import com.teltetec.news.detailpage.bean.NewsDetailBean;
import com.teltetec.news.list.bean.news.NewsListDataModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewsDetailService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * segment of the base URL, unlike the relative paths elsewhere.
     */
    @POST("/front/news/detail")
    @FormUrlEncoded
    Observable<BaseResponse<NewsListDataModel>> fetchNewsDetail(@FieldMap Map<String, String> map);

    /**
     * 获取详情推荐列表接口
     */
    @POST("v2/apiNews/getNewsDetail")
    @FormUrlEncoded
    Observable<NewsDetailBean> fetchNewsDetailRecommend(@FieldMap Map<String, String> map);
}
