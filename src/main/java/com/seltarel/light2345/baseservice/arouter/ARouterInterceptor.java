/*
 * Contract that lets a caller take over a route before ARouter navigates it.
 */
package com.seltarel.light2345.baseservice.arouter;

public interface ARouterInterceptor {

    /**
     * 是否拦截
     * 子类实现具体逻辑
     */
    boolean dealRouter(RouterRequest request);
}
