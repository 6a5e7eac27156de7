package com.beltemex.absservice.service;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Static facade over the service resolved through ARouter at "/push/service". When that lookup
 * yields nothing, each method does nothing.
 */
public class NoticeServiceManager {

    private static IPushService pushService;

    private static IPushService getPushService() {
        if (null == pushService) {
            pushService = (IPushService) ARouter.getInstance()
                    .build("/push/service")
                    .navigation();
        }
        return pushService;
    }

    /**
     * How many notifications the push client keeps in the bar.
     */
    public static void setLatestNotificationNumber(Context context, int latestNotificationNumber) {
        IPushService service = getPushService();
        if (null != service) {
            service.setLatestNotificationNumber(context, latestNotificationNumber);
        }
    }
}
