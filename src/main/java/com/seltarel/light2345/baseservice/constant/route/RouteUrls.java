package com.seltarel.light2345.baseservice.constant.route;

/**
 * 页面内链接的路由
 */
public class RouteUrls {

    /** 提现页标题栏"常见问题" */
    public static final String EXCHANGE_TOOLBAR_LINK = "/user/helpCenter";

    /** 提现确认浮层里的提现说明 */
    public static final String EXCHANGE_CONFIRM_LINK = "/user/helpCenter";
}
