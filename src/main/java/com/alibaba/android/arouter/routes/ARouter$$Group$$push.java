/*
 * Registers the "push" group's single route, a provider at /push/service with no extras. ARouter
 * creates the provider instance when the path is first navigated to or looked up as a service, not
 * when this table is loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.pushmodule.service.PushServiceImpl;

import java.util.Map;

/**
 * ARouter's routes of group "push" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$push implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/push/service", RouteMeta.build(RouteType.PROVIDER, PushServiceImpl.class, "/push/service", "push", null, -1, -2147483648));
    }
}
