package com.seltarel.light2345.baseservice.arouter;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Told of every navigation that ARouterNavigator starts from a context without a callback of its
 * own.
 */
public interface ARouterNavCallback {
    void onArrival(Postcard postcard);

    void onInterrupt(Postcard postcard);

    void onLost(Postcard postcard);
}
