package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.login.service.LoginServiceImpl;

import java.util.Map;

/**
 * ARouter's routes of group "login" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$login implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/login/service", RouteMeta.build(RouteType.PROVIDER, LoginServiceImpl.class, "/login/service", "login", null, -1, -2147483648));
    }
}
