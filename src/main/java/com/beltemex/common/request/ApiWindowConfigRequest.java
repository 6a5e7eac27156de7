/*
 * Retrofit declaration of the window-config POST call, which takes no parameters and returns the
 * raw JSON payload.
 */
package com.beltemex.common.request;

import com.alneria.http.BaseResponse;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import retrofit2.http.POST;

public interface ApiWindowConfigRequest {
    String URL_WINDOW_CONFIG = "/apiv1/cloud/windowConfig";

    @POST(URL_WINDOW_CONFIG)
    Observable<BaseResponse<JsonElement>> getWindowConfig();
}
