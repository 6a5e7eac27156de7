/*
 * Sends the prepared parameter maps to the app-store endpoints and reports the outcome to an
 * IAppReplaceCallBack. Each method creates the download request service from the shared
 * ApiClientHolder, calls one endpoint with the map, and applies ThreadSchedulers.ioToMain before
 * subscribing an ApiResponseObserver. Success passes the parsed result on unchanged. Failure calls
 * onError without passing the ApiException. A null callback means the request is sent and its
 * outcome ignored.
 */
package com.veltetor.browser.qqstore;

import com.veltetor.browser.http.ApiClientHolder;
import com.veltetor.browser.qqstore.model.QQAppReplaceBean;
import com.veltetor.slsearch.bean.AssociationData;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.pop.ApiResponseObserver;

import java.util.Map;

public class QQAppDownloadRepository {

    /**
     * 应用替换下载地址接口
     *
     * @param requestMap  实体和公共参数
     * @param callBack    请求回调
     */
    public static void replaceApp(Map<String, String> requestMap, final IAppReplaceCallBack<QQAppReplaceBean> callBack) {
        // A service object is created on every call; nothing is cached here between requests.
        ApiClientHolder.getInstance()
                .createService(QQAppDownloadRequest.class)
                .appReplaceRequest(requestMap)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ApiResponseObserver<QQAppReplaceBean>() {
                    // The result, parsed as QQAppReplaceBean, is handed to the callback as is; the
                    // callback must handle a replacement it cannot use.
                    @Override
                    public void onSuccess(QQAppReplaceBean qqAppReplaceBean) {
                        if (callBack != null) {
                            callBack.onSuccess(qqAppReplaceBean);
                        }
                    }

                    // The ApiException is dropped, so the callback learns only that the request
                    // failed, not why.
                    @Override
                    public void onFailure(ApiException ex) {
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                });
    }

    /**
     * Suggestion lookup follows the same flow as replaceApp, with the result typed as
     * AssociationData.
     */
    public static void searchSuggest(Map<String, String> requestMap, final IAppReplaceCallBack<AssociationData> callBack) {
        ApiClientHolder.getInstance()
                .createService(QQAppDownloadRequest.class)
                .appSearchSuggestRequest(requestMap)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ApiResponseObserver<AssociationData>() {
                    @Override
                    public void onSuccess(AssociationData associationData) {
                        if (callBack != null) {
                            callBack.onSuccess(associationData);
                        }
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                });
    }

    /**
     * 应用检测。曝光接口
     *
     * @param requestMap  实体和公共参数
     * @param callBack    请求回调
     */
    public static void reportExposure2(Map<String, String> requestMap, final IAppReplaceCallBack<Object> callBack) {
        // The report endpoints are typed as Object, so callers get an untyped result and must cast
        // it themselves if they read it.
        ApiClientHolder.getInstance()
                .createService(QQAppDownloadRequest.class)
                .reportExposure(requestMap)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ApiResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object qqAppReplaceBean) {
                        if (callBack != null) {
                            callBack.onSuccess(qqAppReplaceBean);
                        }
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        // Failure reaches the caller as onError alone; the report is not retried
                        // here.
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                });
    }

    /**
     * 应用检测。点击接口
     *
     * @param requestMap  实体和公共参数
     * @param callBack    请求回调
     */
    public static void reportClick2(Map<String, String> requestMap, final IAppReplaceCallBack<Object> callBack) {
        // Click report handling is the same as exposure; only the endpoint called differs.
        ApiClientHolder.getInstance()
                .createService(QQAppDownloadRequest.class)
                .reportClick(requestMap)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ApiResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object qqAppReplaceBean) {
                        if (callBack != null) {
                            callBack.onSuccess(qqAppReplaceBean);
                        }
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                });
    }

    /**
     * Download report: with a null callback, both the result and any failure are ignored.
     */
    public static void reportDownload2(Map<String, String> requestMap, final IAppReplaceCallBack<Object> callBack) {
        ApiClientHolder.getInstance()
                .createService(QQAppDownloadRequest.class)
                .reportDownload(requestMap)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ApiResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object qqAppReplaceBean) {
                        if (callBack != null) {
                            callBack.onSuccess(qqAppReplaceBean);
                        }
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                });
    }

    /**
     * 上传应用安装完成
     *
     * @param requestMap  实体和公共参数
     * @param callBack    请求回调
     */
    public static void reportInstallFinished2(Map<String, String> requestMap, final IAppReplaceCallBack<Object> callBack) {
        // Install report, handled the same way as the other reports.
        ApiClientHolder.getInstance()
                .createService(QQAppDownloadRequest.class)
                .reportInstallFinished(requestMap)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ApiResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object qqAppReplaceBean) {
                        if (callBack != null) {
                            callBack.onSuccess(qqAppReplaceBean);
                        }
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        // onError is the only failure signal, the same as for the other endpoints
                        // in this class.
                        if (callBack != null) {
                            callBack.onError();
                        }
                    }
                });
    }
}
