/*
 * Registers the "task" group's single route, a provider at /task/service with no extras, priority
 * -1 and Integer.MIN_VALUE as extra. ARouter reads this table only after the root table has mapped
 * "task" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.beltemex.taskmodule.TaskServiceImpl;

import java.util.Map;

/**
 * ARouter's routes of group "task" (written by hand: no annotation processor runs).
 */
public class ARouter$$Group$$task implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/task/service", RouteMeta.build(RouteType.PROVIDER, TaskServiceImpl.class, "/task/service", "task", null, -1, -2147483648));
    }
}
