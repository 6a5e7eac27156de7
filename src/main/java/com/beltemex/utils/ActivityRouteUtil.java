/*
 * Loads every route group from the generated ARouter root, then scans for an ACTIVITY route whose
 * destination is exactly the activity's class. The tables are rebuilt on each call.
 */
package com.beltemex.utils;

import android.app.Activity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;

import java.util.HashMap;
import java.util.Map;

/**
 * The route path of an activity, looked up in the app's route tables; null for an activity that
 * has no route.
 */
public class ActivityRouteUtil {

    public static String getRoutePath(Activity activity) {
        if (activity == null) {
            return null;
        }
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        Map<String, RouteMeta> routes = new HashMap<>();
        for (Class<? extends IRouteGroup> group : groups.values()) {
            try {
                // Groups are created by reflection; one that fails is skipped and its routes
                // cannot match.
                group.newInstance().loadInto(routes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (RouteMeta meta : routes.values()) {
            // Exact class match, so a subclass of a routed activity has no path; if two paths
            // share one class, HashMap order decides which is returned.
            if (meta.getType() == RouteType.ACTIVITY && meta.getDestination() == activity.getClass()) {
                return meta.getPath();
            }
        }
        return null;
    }
}
