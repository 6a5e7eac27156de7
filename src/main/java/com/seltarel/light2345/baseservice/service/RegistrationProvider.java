package com.seltarel.light2345.baseservice.service;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.absservice.service.IHomeService;
import com.beltemex.absservice.service.IPushService;
import com.beltemex.absservice.service.UserService;

/**
 * Tells the stores who is logged in: PopNewsCacheUtil keys the per-user stores by the user id.
 */
public class RegistrationProvider {

    /**
     * The logged-in user's id, "" when logged out.
     */
    public static String getUserId() {
        return UserService.getInstance().getUserId();
    }

    /**
     * The crypt key the stores are opened with. The stores are kept unencrypted, so there is none;
     * it must not depend on the user, since the user is read from the default store itself.
     */
    public static String getUserCacheId() {
        return null;
    }

    /**
     * The key in the default store under which the push module keeps the registration id: the
     * one the push service ("/push/service") names; null when no push service resolves.
     */
    public static String getRegistrationIdKey() {
        IPushService service = (IPushService) ARouter.getInstance().build("/push/service").navigation();
        return service == null ? null : service.getPushIdSpKey();
    }

    /**
     * BaseActivity hands each screen's creation here; the home service ("/app/service") sends a
     * screen restored without phone or storage permission back to the launch page.
     */
    public static void create(Activity activity, Bundle savedInstanceState) {
        IHomeService home = (IHomeService) ARouter.getInstance().build("/app/service").navigation();
        if (home != null) {
            home.onActivityRecover(activity, savedInstanceState);
        }
    }
}
