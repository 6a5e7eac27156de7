/*
 * Stand-in for the hot-patch SDK's TinkerApplication (outside code, not served). It loads no
 * patch: it creates the ApplicationLike named by the subclass, through its six-argument
 * constructor, and hands it every Application callback.
 */
package com.galdetix.magician.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;

import com.galdetix.magician.entry.ApplicationLike;

/**
 * In this stub, no patch is loaded and useSafeMode is ignored. attachBaseContext creates the
 * delegate by reflection with flags 0 and an empty Intent, and a missing class or constructor
 * throws IllegalStateException.
 */
public abstract class TinkerApplication extends Application {
    private final String delegateClassName;
    private final int tinkerFlags;
    private final boolean tinkerLoadVerifyFlag;
    private ApplicationLike applicationLike;

    protected TinkerApplication(String delegateClassName, boolean tinkerLoadVerifyFlag, boolean useSafeMode) {
        this.delegateClassName = delegateClassName;
        this.tinkerFlags = 0;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    private ApplicationLike createDelegate() {
        try {
            return (ApplicationLike) Class.forName(delegateClassName, false, getClassLoader())
                    .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                    .newInstance(this, tinkerFlags, tinkerLoadVerifyFlag, SystemClock.elapsedRealtime(),
                            System.currentTimeMillis(), new Intent());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + delegateClassName, e);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationLike = createDelegate();
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationLike.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationLike.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationLike.onConfigurationChanged(newConfig);
    }
}
