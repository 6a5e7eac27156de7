/*
 * Static facade that passes express-ad slot, parameter, callback, event and info objects straight
 * to ListenerBridge; it holds no state and offers no way to remove them.
 */
package com.zalbevan.shell.sdk;

import com.zalbevan.shell.ListenerBridge;
import com.zalbevan.shell.sdk.express.ExpressAdCallback;
import com.zalbevan.shell.sdk.express.ExpressAdEvent;
import com.zalbevan.shell.sdk.express.ExpressAdInfo;
import com.zalbevan.shell.sdk.express.ExpressAdParam;
import com.zalbevan.shell.sdk.express.ExpressAdSlot;

/**
 * 对外公开的监听桥接中心（协议版）
 * 用于完成广告加载回调的注册和清理。
 */
public final class SdkListenerBridge {
    /**
     * Private constructor: only the static methods are meant to be used.
     */
    private SdkListenerBridge() { }

    /**
     * 设置监听器
     */
    public static void addAdListener(ExpressAdSlot listener) {
        ListenerBridge.addAdListener(listener);
    }

    /**
     * 设置监听器
     */
    public static void addExpressListener(ExpressAdParam listener) {
        ListenerBridge.addExpressListener(listener);
    }

    public static void addCallback(ExpressAdCallback callback){
        ListenerBridge.addCallback(callback);
    }

    public static void addEventListener(ExpressAdEvent listener){
        ListenerBridge.addEventListener(listener);
    }

    public static void addInfoListener(ExpressAdInfo listener){
        ListenerBridge.addInfoListener(listener);
    }
}
