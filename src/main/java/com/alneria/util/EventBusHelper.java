package com.alneria.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    /**
     * A null subscriber is ignored.
     */
    public static void registerIfNotNull(Object subscriber) {
        if (subscriber != null) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void registerIfNotRegistered(Object subscriber) {
        // register is called only when isRegistered returns false for the subscriber; unregister below is called
        // only when it returns true.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void postEvent(Object obj) {
        EventBus.getDefault().post(obj);
    }


    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void unregisterIfRegistered(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

}
