package com.beltemex.bugfix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fixes that hold for the whole process: stops the finalizer watchdog, whose TimeoutException
 * kills the app when a finalize() runs long on a slow device.
 */
class GlobalBugFix {

    static void apply() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Field instance = clazz.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Object watchdog = instance.get(null);
            Method stop = clazz.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(watchdog);
        } catch (Throwable e) {
            // Not this runtime's daemon: nothing to stop.
        }
    }
}
