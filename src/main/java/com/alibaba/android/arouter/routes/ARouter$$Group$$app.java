/*
 * Registers the "app" group: two providers, which ARouter instantiates and hands out as services,
 * and three activities. All five routes use a null params map, so none of them declares extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.base.HomeApplicationLike;
import com.beltemex.home.HomeServiceImpl;
import com.beltemex.launch.LaunchActivity;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.personal.SettingActivity;

import java.util.Map;

/**
 * ARouter's routes of group "app" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/app/home_application_path", RouteMeta.build(RouteType.PROVIDER, HomeApplicationLike.class, "/app/home_application_path", "app", null, -1, -2147483648));
        atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, -2147483648));
        atlas.put("/app/launch", RouteMeta.build(RouteType.ACTIVITY, LaunchActivity.class, "/app/launch", "app", null, -1, -2147483648));
        atlas.put("/app/service", RouteMeta.build(RouteType.PROVIDER, HomeServiceImpl.class, "/app/service", "app", null, -1, -2147483648));
        // Only the setting route carries extra 1 instead of Integer.MIN_VALUE. Interceptors can
        // read this value from the postcard, which sets this route apart from the other four.
        atlas.put("/app/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/app/setting", "app", null, -1, 1));
    }
}
