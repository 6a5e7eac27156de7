/*
 * Registers the "browser" group's single route, a provider that ARouter instantiates as a service
 * for /browser/service. It declares no extras and passes priority -1 and Integer.MIN_VALUE as
 * extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veltetor.browser.service.BrowserServiceImpl;

import java.util.Map;

/**
 * ARouter's routes of group "browser" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$browser implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/browser/service", RouteMeta.build(RouteType.PROVIDER, BrowserServiceImpl.class, "/browser/service", "browser", null, -1, -2147483648));
    }
}
