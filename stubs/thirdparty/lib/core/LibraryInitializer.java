/*
 * Stand-in for an outside library's start-up entry (thirdparty.lib.core, not served), which
 * AppInitializer starts once per process; the library itself is not rebuilt, so starting it only
 * records that it started.
 */
package thirdparty.lib.core;

import android.app.Application;
import android.content.Context;

public class LibraryInitializer {

    private static volatile boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Application application) {
        initialized = true;
    }
}
