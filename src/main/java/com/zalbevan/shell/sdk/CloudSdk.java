/*
 * Initializes the SDK: warms the WebView user agent and OAID, reads the asset config, then
 * registers and installs the ad plugin through PluginManager and reports the outcome to an
 * optional callback and to ShellAdManager. State is held in static fields, so the setters for the
 * user-agent and package-cache flags only take effect if called before init. The host bridge built
 * from the config is attached to the plugin client once installation succeeds, and the initialized
 * flag is set only when the client reports ready.
 */
package com.zalbevan.shell.sdk;

import android.app.Application;
import android.content.Context;

import com.zalbevan.protocol.IBizHostBridge;
import com.zalbevan.shell.ShellAdManager;
import com.zalbevan.shell.ShellCore;
import com.zalbevan.shell.ShellHostBridge;
import com.zalbevan.shell.StatisticListener;
import com.zalbevan.shell.log.ShellLog;
import com.zalbevan.shell.PluginConfig;
import com.zalbevan.shell.support.CloudConfigLoader;
import com.zalbevan.shell.support.OaidInitializer;
import com.zalbevan.shell.support.WebUserAgentHelper;
import com.galdetix.host.library.PluginClient;
import com.galdetix.host.library.PluginManager;
import com.galdetix.host.library.Project;

/**
 * class description：SDK相关调用的入口类，提供初始化、配置、以及生命周期管理等关联能力
 */
public final class CloudSdk {

    /**
     * Assigned only after the config loads, so it stays null if init failed at the config step.
     */
    private static Application appContext;
    /**
     * Null means the caller never chose, and the plugin client's own setting is left unchanged.
     */
    private static Boolean usePackageCache;
    /**
     * Written only through setInitialized, from the install callback's onReady and onFailed.
     */
    private static boolean initialized;
    /**
     * UA 预热默认开启，可通过接口关闭
     */
    private static boolean userAgentEnabled = true;

    /**
     * 更新检查的时间间隔
     */
    private static final long updateInterval = 3600000L;
    /**
     * Built from the config in initSdk; until then attachHostBridge has nothing to attach.
     */
    private static IBizHostBridge hostBridge;

    public static void releaseResources() {
        ShellCore.release();
    }

    /**
     * 初始化CloudSdk
     *
     * @param application SDK运行所必须的上下文
     * @param adBuryCode  广告埋点代码
     */
    public static void init(Application application, String adBuryCode) {
        initSdk(application, adBuryCode, null);
    }

    /**
     * 初始化CloudSdk，带回调通知
     *
     * @param application SDK运行所必须的上下文
     * @param callBack    SDK初始化结果回调
     */
    public static void initWithCallback(Application application, InitializeCallBack callBack) {
        // Passes an empty bury code, as the one-argument init does.
        initSdk(application, "", callBack);
    }

    /**
     * 初始化CloudSdk
     *
     * @param application SDK运行所必须的上下文
     */
    public static void init(Application application) {
        initSdk(application, "", null);
    }

    /**
     * The null check throws before any work, while a missing config is reported through the
     * callback instead. The user-agent warm-up and OAID setup run before the config is read, so
     * they happen even when init then fails.
     */
    public static void initSdk(Application application, String adBuryCode, InitializeCallBack callBack) {
        ShellLog.info("The cloudAdSdk plugin installation start");
        if (application == null) {
            throw new IllegalArgumentException("init failed, because the application context is null");
        }
        WebUserAgentHelper.warmUserAgent(userAgentEnabled, application);
        OaidInitializer.initOaid(application);
        PluginConfig config = CloudConfigLoader.readConfig(application);

        if (null == config) {
            String message = "The config is empty, please check if the config file exists";
            ShellLog.error(message);
            notifyFailure(message, callBack);
            return;
        }

        // Context and host bridge are stored only on this success path, after the config check.
        appContext = application;
        config.setAdBuryCode(adBuryCode);
        // These values match the SDK version numbers passed when registering the plugin in
        // installPlugin.
        config.setPluginVersionCode(30401);
        config.setPluginVersionName("3.4.1");
        hostBridge = new ShellHostBridge(config);
        installPlugin(application, config.getJarChannel(), callBack);
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * 在 {@link PluginClient} 上绑定宿主能力协议
     *
     * @param pluginClient 广告 SDK 的 PluginClient
     */
    public static void bindHostBridge(PluginClient pluginClient) {
        attachHostBridge(pluginClient);
    }


    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Passed directly to ShellCore; clearConfigFlag is simply this with false.
     */
    public static void setConfigFlag(String key, boolean value) {
        ShellCore.setConfigFlag(key, value);
    }

    /**
     * 控制是否在初始化时预热 WebView User-Agent，默认开启。
     *
     * @param enable true 表示开启预热，false 表示关闭
     */
    @Deprecated
    public static void setUserAgentEnabled(boolean enable) {
        // Read only in initSdk, so a change after init has no effect on the warm-up.
        userAgentEnabled = enable;
    }

    public interface InitializeCallBack {
        void onSuccess();

        void onFailed(String errorMessage);
    }

    public static void clearConfigFlag(String key) {
        setConfigFlag(key, false);
    }

    public static void setUsePackageCache(Boolean usePackageCache) {
        // Read only in installPlugin, so it must be set before init to apply.
        CloudSdk.usePackageCache = usePackageCache;
    }

    private static void installPlugin(Application application, String jarChannel, InitializeCallBack callBack) {
        try {
            PluginManager.init(application);
            PluginClient pluginClient = PluginManager.registerPlugin(Project.getSdkCreator()
                    .setAppKey("YOUR_PLUGIN_APP_KEY")
                    .setName("cloudAds")
                    .setPackageName("com.zalbevan.adware")
                    .setChannel(jarChannel)
                    .setVersionCode(90401)
                    .setVersionName("9.04.01")
                    .setSdkVersionCode(30401)
                    .setSdkVersionName("3.4.1")
                    .create());
            // Statistics are tagged with the jar channel read from the config.
            pluginClient.setOnStatisticListener(new StatisticListener(jarChannel));
            if (usePackageCache != null) {
                pluginClient.setUsePackageCache(usePackageCache);
            }
            // The client is handed to ShellCore before install starts, so it is already registered
            // there when the callbacks fire.
            ShellCore.setPluginClient(pluginClient);
            ShellLog.info("The cloudAdSdk plugin installation start install");
            // onSuccess attaches the host bridge, and onReady marks the SDK initialized and
            // notifies the callback. Each override calls super first because the base class
            // records install timings there.
            pluginClient.install(new InstallStatsCallback() {
                @Override
                public void onFailed(int errorCode) {
                    setInitialized(false);
                    String message = "The cloudAdSdk plugin installation failed, errorCode is: " + errorCode;
                    ShellLog.error(message);
                    ShellAdManager.getInstance().onFailed(message);
                    notifyFailure(message, callBack);
                }

                @Override
                public void onReady() {
                    super.onReady();
                    ShellLog.info("The cloudAdSdk plugin installation success");
                    setInitialized(true);
                    ShellAdManager.getInstance().onSuccess();
                    notifySuccess(callBack);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    bindHostBridge(pluginClient);
                }
            });
            // 3600000 ms is one hour between update checks.
            pluginClient.checkUpdateInterval(updateInterval);
        } catch (Throwable e) {
            e.printStackTrace();
            String message = "The cloudAdSdk plugin installation failed: " + e;
            ShellLog.error(message);
            ShellAdManager.getInstance().onFailed(message);
            notifyFailure(message, callBack);
        }
    }

    /**
     * 将host侧能力透传给插件广告链
     */
    private static void attachHostBridge(PluginClient pluginClient) {
        // Silently does nothing if either the client or the bridge from initSdk is missing.
        if (pluginClient != null && hostBridge != null) {
            pluginClient.putHostBridge(IBizHostBridge.KEY, hostBridge);
        }
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setInitialized(boolean value) {
        initialized = value;
        return initialized;
    }

    public static void notifySuccess(InitializeCallBack callBack) {
        invokeSuccess(callBack);
    }

    public static void notifyFailure(String errorMessage, InitializeCallBack callBack) {
        invokeFailure(errorMessage, callBack);
    }

    private static void invokeSuccess(InitializeCallBack callBack) {
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    private static void invokeFailure(String errorMessage, InitializeCallBack callBack) {
        if (callBack != null) {
            callBack.onFailed(errorMessage);
        }
    }
}
