/*
 * Fetches the popup window config once per call and writes the raw JSON text into
 * PopNewsCacheUtil. A failed call only reports the error and leaves the stored text as it was. The
 * request runs on an IO thread and its result is handled on the main thread.
 */
package com.beltemex.common.request;

import com.alneria.http.HttpRequestManager;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.pop.ApiErrorReporter;
import com.beltemex.absservice.http.pop.ApiResponseObserver;
import com.beltemex.absservice.http.pop.EncryptionConfig;
import com.google.gson.JsonElement;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

/**
 * Fetches the popup windows' config and caches it as "guide_window_data", where the popups read it.
 */
public class WindowConfigRequest {
    private static final String TAG = "WindowConfigRequest";
    private static final String KEY_WINDOW_DATA = "guide_window_data";

    public static void request() {
        // Drops any call the request manager still holds under TAG, the tag the observer below is
        // given, before a new one starts.
        HttpRequestManager.getInstance().cancel(TAG);
        EncryptionConfig.getInstance().create(ApiWindowConfigRequest.class)
                .getWindowConfig().compose(ThreadSchedulers.subscribeOnIo()).compose(ThreadSchedulers.observeOnMain())
                .subscribe(new ApiResponseObserver<JsonElement>(TAG) {
                    @Override
                    public void onSuccess(JsonElement data) {
                        // A null payload is stored as an empty string, so the earlier config is
                        // replaced rather than kept.
                        PopNewsCacheUtil.putString(KEY_WINDOW_DATA, data == null ? "" : data.toString());
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        ApiErrorReporter.reportApiException(ApiWindowConfigRequest.URL_WINDOW_CONFIG, ex);
                    }
                });
    }
}
