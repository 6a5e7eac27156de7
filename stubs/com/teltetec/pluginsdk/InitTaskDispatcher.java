/*
 * Stand-in for the news plugin SDK, which no registry serves: runs work that needs the news
 * plugin once it is initialised; the built-in news code is ready at once, so the work runs on
 * the main thread.
 */
package com.teltetec.pluginsdk;

import android.os.Handler;
import android.os.Looper;

public class InitTaskDispatcher {

    private static final InitTaskDispatcher INSTANCE = new InitTaskDispatcher();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static InitTaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void runAfterInit(Runnable task) {
        mainHandler.post(task);
    }
}
