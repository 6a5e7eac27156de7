/*
 * Stand-in for the hot-patch SDK's installer (outside code, not served): remembers the
 * application-like and the result service that patch results go to.
 */
package com.galdetix.magician.tinker;

import com.galdetix.magician.entry.ApplicationLike;
import com.galdetix.magician.service.DefaultTinkerResultService;

public class TinkerInstaller {
    private static ApplicationLike applicationLike;
    private static Class<? extends DefaultTinkerResultService> resultServiceClass;

    public static void install(ApplicationLike like, Object loadReporter, Object patchReporter, Object patchListener,
                               Object upgradePatchProcessor, Class<? extends DefaultTinkerResultService> serviceClass) {
        applicationLike = like;
        resultServiceClass = serviceClass;
    }
}
