package com.beltemex;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.absservice.app.RealApp;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): boots the app from its manifest under Robolectric and prints what
 * the start did. Left out of the test run; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() {
        System.out.println("API server stand-in: " + server.ApiServer.start());
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Application-like: " + BaseApplicationLike.getInstance().getClass().getName());
        Object home = ARouter.getInstance().build(RealApp.HOME_APPLICATION_PATH).navigation();
        System.out.println("Route " + RealApp.HOME_APPLICATION_PATH + " -> " + (home == null ? "none" : home.getClass().getName()));
        System.out.println("Koin started: " + (GlobalContext.INSTANCE.getOrNull() != null));
    }
}
