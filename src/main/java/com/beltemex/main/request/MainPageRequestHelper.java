/*
 * Static helpers for two configuration requests, the main page config and the startup config. Each
 * builds the API through EncryptionConfig, subscribes on the IO scheduler and delivers on the main
 * thread. Each then hands the result, or an error code, to a caller's callback, which may be null.
 * Each request carries a tag, and that tag is cancelled before a new request starts;
 * cancelRequests cancels both tags.
 */
package com.beltemex.main.request;

import android.util.Log;

import com.alneria.http.HttpRequestManager;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.pop.ApiErrorReporter;
import com.beltemex.absservice.http.pop.ApiResponseObserver;
import com.beltemex.absservice.http.pop.EncryptionConfig;
import com.beltemex.helper.StartUpHelper;
import com.beltemex.main.bean.MainPageConfigEntity;
import com.beltemex.main.bean.MainStartUpConfigEntity;

public class MainPageRequestHelper {

    private static final String TAG_MAIN_PAGE = "tag_request_main_page";
    private static final String TAG_MAIN_START_UP = "tag_request_main_start_up";

    public static void cancelRequests() {
        HttpRequestManager.getInstance().cancel(TAG_MAIN_PAGE);
        HttpRequestManager.getInstance().cancel(TAG_MAIN_START_UP);
    }

    public static void requestMainPage(MainPageCallback listener) {
        // Cancels the same tag the observer below is given, before the new request is made.
        HttpRequestManager.getInstance().cancel(TAG_MAIN_PAGE);
        EncryptionConfig.getInstance().create(ApiMainPageRequest.class)
                .getMainPageConfig().compose(ThreadSchedulers.subscribeOnIo()).compose(ThreadSchedulers.observeOnMain())
                .subscribe(new ApiResponseObserver<MainPageConfigEntity>(TAG_MAIN_PAGE) {
                    @Override
                    public void onSuccess(MainPageConfigEntity data) {
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        if (listener != null) {
                            // A null exception reaches the callback as -1.
                            listener.onFailed(ex != null ? ex.errorCode : -1);
                        }
                        // Reported with the endpoint path after the callback runs, and also when
                        // no callback was given.
                        ApiErrorReporter.reportApiException("/apiv1/cloud/mainPageConfig", ex);
                    }
                });
    }

    private static final String TAG = MainPageRequestHelper.class.getSimpleName();

    public static void requestMainStartUp(MainStartUpCallback listener) {
        // Sends 1 when StartUpHelper reports a first start and 0 otherwise.
        int type = StartUpHelper.isFirstStart() ? 1 : 0;
        Log.d(TAG, "getMainPageStartUp: " + type);
        HttpRequestManager.getInstance().cancel(TAG_MAIN_START_UP);
        EncryptionConfig.getInstance().create(ApiMainPageRequest.class)
                .getMainPageStartUp(type).compose(ThreadSchedulers.subscribeOnIo()).compose(ThreadSchedulers.observeOnMain())
                .subscribe(new ApiResponseObserver<MainStartUpConfigEntity>(TAG_MAIN_START_UP) {
                    @Override
                    public void onSuccess(MainStartUpConfigEntity data) {
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        if (listener != null) {
                            listener.onFailed(ex != null ? ex.errorCode : -1);
                        }

                        ApiErrorReporter.reportApiException("/apiv1/cloud/startup", ex);
                    }
                });
    }

    /**
     * Both methods run on the main thread because the request is observed there.
     */
    public interface MainPageCallback {

        void onSuccess(MainPageConfigEntity entity);

        void onFailed(int error);
    }

    public interface MainStartUpCallback {

        void onSuccess(MainStartUpConfigEntity entity);

        void onFailed(int error);
    }
}
