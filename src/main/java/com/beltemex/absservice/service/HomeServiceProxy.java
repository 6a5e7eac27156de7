/*
 * Routes calls from other modules to the app module's home service: speed-up state, news detail
 * screens, permission dialogs, reporting and user-session events. The service is fetched lazily
 * from ARouter and cached in a static field. Each method checks for null and falls back to a
 * neutral value when no service resolves. There is no ordering requirement between calls; the
 * first call of any method triggers the lookup.
 */
package com.beltemex.absservice.service;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.absservice.permission.bean.PermissionDialogModel;
import com.beltemex.absservice.user.User;

/**
 * Static facade over the service resolved through ARouter at "/app/service". When that lookup
 * yields nothing, each method does nothing or returns false, 0 or the value it was handed.
 */
public class HomeServiceProxy {

    /**
     * Filled on the first non-null lookup and shared by every method of this class. A null result
     * is not cached, so the lookup is retried on the next call.
     */
    private static IHomeService homeService;

    private static IHomeService getHomeService() {
        if (null == homeService) {
            homeService = (IHomeService) ARouter.getInstance()
                    .build("/app/service")
                    .navigation();
        }
        return homeService;
    }

    public static void openRewardVideo(Context context) {
        IHomeService service = getHomeService();
        if (null != service) {
            service.openRewardVideo(context);
        }
    }

    /**
     * True when the jump to targetUrl was blocked or handed to a dialog, so the caller must not
     * open it itself.
     */
    public static boolean isNeedInterceptOutJump(Context context, String currentUrl, String targetUrl) {
        IHomeService service = getHomeService();
        if (null != service) {
            // Note the argument order: currentUrl is passed in the interface's url slot and
            // targetUrl in its source slot.
            return service.isNeedInterceptOutJump(context, currentUrl, targetUrl);
        }
        // With no service, nothing is intercepted and the caller goes on to open the link itself.
        return false;
    }

    public static void startNewsDetailActivityDefault(Context context, String mediaId, String newsData) {
        IHomeService service = getHomeService();
        if (null != service) {
            service.startNewsDetailActivityDefault(context, mediaId, newsData);
        }
    }

    public static void startNewsDetailActivityDeepLink(Context context, String mediaId, String newsData) {
        IHomeService service = getHomeService();
        if (null != service) {
            service.startNewsDetailActivityDeepLink(context, mediaId, newsData);
        }
    }

    public static void showPermissionDialog(Context context, PermissionDialogModel dialogModel) {
        IHomeService service = getHomeService();
        if (null != service) {
            service.showPermissionDialog(context, dialogModel);
        }
    }

    public static void homeRequest() {
        IHomeService service = getHomeService();
        if (null != service) {
            service.homeRequest();
        }
    }

    public static void sendReportDataToServer(String action, String resourceId, String position) {
        IHomeService service = getHomeService();
        if (null != service) {
            service.sendReportDataToServer(action, resourceId, position);
        }
    }

    public static void userInfoUpdate(User user) {
        IHomeService service = getHomeService();
        if (null != service) {
            service.userInfoUpdate(user);
        }
    }

    public static void userLogout() {
        IHomeService service = getHomeService();
        if (null != service) {
            service.userLogout();
        }
    }

    public static void reportPushNewsArrive(String mediaId, String extraMessage) {
        IHomeService service = getHomeService();
        if (null != service) {
            service.reportPushNewsArrive(mediaId, extraMessage);
        }
    }

    public static void onNotifyMessageOpened() {
        IHomeService service = getHomeService();
        if (null != service) {
            service.onNotifyMessageOpened();
        }
    }

    public static void onReadProcessClick(Context context, boolean loginLimit, String fromPage, String link) {
        IHomeService service = getHomeService();
        if (null != service) {
            service.onReadProcessClick(context, loginLimit, fromPage, link);
        }
    }

    /**
     * With no home service, speed-up reads as closed.
     */
    public static boolean canSpeed() {
        IHomeService service = getHomeService();
        if (null != service) {
            return service.canSpeed();
        }
        return false;
    }

    /**
     * The interval to use instead of timeDelta while a speed-up runs; timeDelta itself when no
     * home service resolves.
     */
    public static long getSpeedTimes(long timeDelta) {
        IHomeService service = getHomeService();
        if (null != service) {
            return service.getSpeedTimes(timeDelta);
        }
        // Returning the argument unchanged means no speed-up is applied: for example,
        // getSpeedTimes(1000) gives 1000 when the home service is missing.
        return timeDelta;
    }

    public static int getSpeedCurrent() {
        IHomeService service = getHomeService();
        if (null != service) {
            return service.getSpeedCurrent();
        }
        // With no service, both the current count and the maximum read as 0.
        return 0;
    }

    public static int getSpeedMax() {
        IHomeService service = getHomeService();
        if (null != service) {
            return service.getSpeedMax();
        }
        return 0;
    }
}
