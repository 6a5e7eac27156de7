/*
 * Retrofit service declaring a POST to the permission configuration endpoint, returning an RxJava
 * Observable that emits the wrapped PrivacyEntity response.
 */
package com.beltemex.launch.request;

import com.alneria.http.BaseResponse;
import com.beltemex.privacy.bean.PrivacyEntity;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface ApiLaunchConfig {
    /**
     * 权限配置接口
     */
    String URL_PERMISSION_CONFIG = "/apiv1/cloud/permissionConfig";

    /**
     * 静默权限配置请求
     *
     * @return 请求结果
     */
    @POST(URL_PERMISSION_CONFIG)
    Observable<BaseResponse<PrivacyEntity>> getPermissionConfig();
}
