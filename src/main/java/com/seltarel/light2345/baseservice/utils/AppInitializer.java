/*
 * Sets up the app at startup. init first initializes the third-party library, at most once per
 * application. It then starts Stetho when AppConfig.stethoEnabled is set, finding it by reflection
 * so there is no compile-time reference to it. If that class or method can't be found or invoked,
 * the exception is printed and startup goes on.
 */
package com.seltarel.light2345.baseservice.utils;

import android.app.Application;
import android.content.Context;

import com.seltarel.light2345.baseservice.config.AppConfig;

import java.lang.reflect.Method;

import thirdparty.lib.core.LibraryInitializer;

public class AppInitializer {
    private static void initStetho(Application application) {
        if (AppConfig.stethoEnabled) {
            try {
                Class<?> clazz = Class.forName("com.facebook.stetho.Stetho");
                Method method = clazz.getDeclaredMethod("initializeWithDefaults", new Class[]{Context.class});
                method.invoke(null, application);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 初始化操作
     */
    public static void init(Application application) {
        initLibrary(application);
        //debug 调试工具
        initStetho(application);
    }
    private static void initLibrary(Application application) {
        if (application == null) {
            return;
        }
        // This guard lets init run more than once without initializing the library again; a null
        // application skips it entirely.
        if (LibraryInitializer.isInitialized(application)) {
            return; //库已经初始化,直接返回
        }
        LibraryInitializer.initialize(application);
    }
}
