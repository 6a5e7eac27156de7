/*
 * Sets up ARouter for the app and offers two string helpers. init turns on logging and debug mode
 * in debug builds. It then writes the fixed route-table list into ARouter's cache and calls
 * ARouter.init. Last, it gives the interceptor to the shared ARouterNavigator. getQueryParam and
 * encodeUrl return an empty string when their call throws.
 */
package com.seltarel.light2345.baseservice.arouter;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarel.light2345.baseservice.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;

public class ARouterUtils {

    /**
     * The route tables that ARouter would find by scanning the dex files, which a JVM host lacks.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
    };

    /**
     * Hands the route tables to ARouter through the cache it reads instead of scanning when the
     * app's version has not changed.
     */
    private static void handOverRouteTables(Application application) {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // commit writes synchronously, so the table list and version are stored before
            // ARouter.init reads them in the next step of init.
            application.getSharedPreferences("SP_AROUTER_CACHE", 0).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(ROUTE_TABLES)))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void init(Application application, ARouterInterceptor interceptor) {
        if (AppConfig.IS_DEBUG) { // 这两行必须写在init之前，否则这些配置在init过程中将无效
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！
            // 线上版本需要关闭,否则有安全风险)
        }

        // Must run before ARouter.init, since init is what consults this cache.
        handOverRouteTables(application);
        ARouter.init(application);

        // The interceptor is attached only here, so routes sent before init reach navigate without
        // interception.
        ARouterNavigator.getInstance().setInterceptor(interceptor);
    }

    public static String getQueryParam(Uri uri, String key) {
        try {
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty string comes only from a thrown exception; a key that is absent yields
        // whatever getQueryParameter returns.
        return "";
    }

    public static String encodeUrl(String str) {
        try {
            // Form encoding with UTF-8, for example "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

}
