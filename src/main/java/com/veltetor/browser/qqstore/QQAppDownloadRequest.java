/*
 * Declares Retrofit calls that all post form fields to the same path; the params map picks the
 * call and carries its data, and each method only fixes the type the answer's data is parsed into.
 * The report calls leave their data untyped as Object.
 */
package com.veltetor.browser.qqstore;

import com.alneria.http.BaseResponse;
import com.veltetor.browser.qqstore.model.QQAppReplaceBean;
import com.veltetor.slsearch.bean.AssociationData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app store's API: one address, the call named by the "type" field.
 */
public interface QQAppDownloadRequest {

    /**
     * The answer's data parses into QQAppReplaceBean, the app offered for a url.
     */
    @FormUrlEncoded
    @POST("V10/appApi/index")
    Observable<BaseResponse<QQAppReplaceBean>> appReplaceRequest(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("V10/appApi/index")
    Observable<BaseResponse<AssociationData>> appSearchSuggestRequest(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("V10/appApi/index")
    Observable<BaseResponse<Object>> reportExposure(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("V10/appApi/index")
    Observable<BaseResponse<Object>> reportClick(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("V10/appApi/index")
    Observable<BaseResponse<Object>> reportDownload(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("V10/appApi/index")
    Observable<BaseResponse<Object>> reportInstallFinished(@FieldMap Map<String, String> params);
}
