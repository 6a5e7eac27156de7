package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.beltemex.absservice.arouter.NewsLoginInterceptor;

import java.util.Map;

/**
 * ARouter's interceptors of the app by priority (written by hand: no annotation processor runs).
 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
        interceptors.put(1, NewsLoginInterceptor.class);
    }
}
