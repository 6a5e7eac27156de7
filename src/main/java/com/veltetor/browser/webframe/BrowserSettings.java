/*
 * Keeps the app's WebView configuration in one lazily created singleton: its constructor starts a
 * background task, and the settings work waits on that task. registerSettings applies fixed
 * defaults and then basic settings to each WebSettings, and keeps a weak reference so
 * applySettingsToAll can reapply the basic part later and drop collected entries. Calls that need
 * the storage size manager or the debug flag block in awaitInitialized until initTask sets the
 * shared initialized flag under the class lock. User agents are chosen per settings object, with
 * desktop-mode overrides held in a static weak map. Preference flags go through PopNewsCacheUtil,
 * and toggling no-trace mode notifies listeners registered under the private tag.
 */
package com.veltetor.browser.webframe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.veltetor.browser.config.BrowserConfig;
import com.veltetor.browser.webview.WebViewJsExecutor;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.PackageUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.seltarel.light2345.baseservice.utils.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

public class BrowserSettings {
    private static final int DEFAULT_CACHE_LIMIT = 5;
    private static final int DEFAULT_FONT_LEVEL = 5;
    private static final int DEFAULT_ZOOM_PERCENT = 5;
    private static final int MAX_FONT_LEVEL_LIMIT = 5;
    private static final int MAX_SAVED_FONT_LEVEL = 10;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile BrowserSettings instance = null;
    /**
     * Written only inside initTask under the class lock, and waited on in awaitInitialized;
     * enableCookiesIfReady reads it without the lock.
     */
    private static boolean initialized = false;
    private static final String ANDROID_USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; Galaxy Nexus Build/JDQ39) AppleWebKit/534.30 (KHTML, like Gecko) Version/5.0 Mb2345Qkk/4.0 Mobile Safari/534.30";
    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (Windows; U; Windows NT 5.2;. en-US) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/57.0.2987.108 Safari/537.36 Mb2345Qkk/4.2.3.139";
    private static final String IPHONE_USER_AGENT = "Mozilla/5.0 (iPhone; U; CPU iPhone OS 4_0 like Mac OS X; en-us) AppleWebKit/532.9 (KHTML, like Gecko) Version/4.0.5 Mobile/8A293 Safari/6531.22.7";
    private static final String LINUX_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.34 Safari/534.24";
    private static final String KEY_FONT_SIZE_CHANGED_BY_USER = "key_font_size_changed_by_user";
    public static final String TAG_PRIVATE = "tag_private";
    private static String cachedDefaultUserAgent;
    private boolean enabled = true;
    /**
     * Runs once on the thread pool, started from the constructor. The scale is scaledDensity
     * divided by density, e.g. 2.3 / 2.0 gives 1.15 when the user font scale is 1.15. Both storage
     * directories of the size manager point at the app cache path. On release builds the debug
     * menu preference is switched off, which also clears the skia preference. Waiters are
     * signalled only after all of this is done.
     */
    private Runnable initTask = new Runnable() {
        @Override
        public void run() {
            DisplayMetrics metrics = CommonUtil.getApplication().getResources().getDisplayMetrics();
            BrowserSettings.this.screenDensityScale = metrics.scaledDensity / metrics.density;
            BrowserSettings.this.webStorageSizeManager = new WebStorageSizeManager(new WebStorageSizeManager.WebStorageCacheDir(BrowserSettings.this.getAppCachePath()), new WebStorageSizeManager.WebStorageDbDir(BrowserSettings.this.getAppCachePath()));
            if (Build.VERSION.CODENAME.equals("REL")) {
                BrowserSettings.this.setDebugMenuEnabled(false);
            }
            // Wake up threads blocked in awaitInitialized()
            synchronized (BrowserSettings.class) {
                BrowserSettings.initialized = true;
                BrowserSettings.class.notifyAll();
            }
        }
    };
    /**
     * Plain ArrayList with no locking; addListener only adds listeners passed with the private
     * tag, and never adds one twice.
     */
    List<OnSetChangeListener<Boolean>> listeners = new ArrayList(1);
    /**
     * Stays true until the first enableCookies call, so registerSettings schedules the cookie
     * setup only once.
     */
    private volatile boolean cookieSetupNeeded = true;
    private volatile float screenDensityScale = 1.0f;
    /**
     * Weak references, so views can be collected without calling removeSettings; the list also
     * serves as the lock for every change to it.
     */
    private final LinkedList<WeakReference<WebSettings>> trackedSettings = new LinkedList<>();
    private WebStorageSizeManager webStorageSizeManager;
    /**
     * A WebSettings with an entry here is in desktop mode, and its value is the agent forced on
     * it. Weak keys let the entry vanish with the settings object.
     */
    private static WeakHashMap<WebSettings, String> userAgentOverrides;

    public interface OnSetChangeListener<T> {
        void onSetChange(T t);
    }

    /**
     * Desktop mode is checked first, so it wins if the iPhone flag is also set.
     */
    public static String getDefaultUserAgent() {
        if (BrowserConfig.isDesktopUserAgentMode()) {
            return DESKTOP_USER_AGENT;
        }
        if (BrowserConfig.isIphoneUserAgentMode()) {
            return IPHONE_USER_AGENT;
        }
        return ANDROID_USER_AGENT;
    }

    private String getAppCachePath() {
        return CommonUtil.getApplication().getDir("appcache", 0).getPath();
    }

    /**
     * Swaps the marker token for the installed version name, e.g. version "9.1" turns
     * "Mb2345Qkk/4.0" into "Mb2345Qkk/9.1". The input comes back unchanged if it is empty, lacks
     * that exact token, or the version name is empty. The desktop agent carries a different token,
     * so it is left as is.
     */
    private static String appendAppVersion(String userAgent) {
        if (TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        return (!userAgent.contains("Mb2345Qkk/4.0") || TextUtils.isEmpty(PackageUtil.getVersionName())) ? userAgent : userAgent.replace("Mb2345Qkk/4.0", "Mb2345Qkk/" + PackageUtil.getVersionName());
    }

    public static abstract class BooleanSetChangeListener implements OnSetChangeListener<Boolean> {
        @Override
        public abstract void onSetChange(Boolean bool);
    }

    /**
     * Reapplies only the basic settings, not the defaults, to each live registered object, and
     * removes cleared references on the way.
     */
    private void applySettingsToAll() {
        enableCookies();
        synchronized (this.trackedSettings) {
            Iterator<WeakReference<WebSettings>> iterator = this.trackedSettings.iterator();
            while (iterator.hasNext()) {
                WebSettings settings = iterator.next().get();
                if (settings == null) {
                    iterator.remove();
                } else {
                    applyBasicSettings(settings);
                }
            }
        }
    }

    /**
     * Stored as a string; getSavedFontSize parses it back. Any failure is logged and the value is
     * not saved.
     */
    public static void saveFontSize(int fontSize) {
        try {
            PopNewsCacheUtil.putString("webview_font_size", String.valueOf(fontSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until initTask finishes, because isLightTouchEnabled calls isDebugMenuEnabled. The
     * user agent is set last so that a desktop override is kept.
     */
    private void applyBasicSettings(WebSettings settings) {
        if (settings == null) {
            return;
        }
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setLightTouchEnabled(isLightTouchEnabled());
        settings.setDefaultTextEncodingName("GBK");
        settings.setDefaultZoom(getDefaultZoom());
        try {
            WebViewJsExecutor.applyCompatSettings(settings);
            WebViewJsExecutor.applyRenderSettings(settings);
            WebViewJsExecutor.applyPluginSettings(settings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setLoadsImagesAutomatically(shouldLoadImages());
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setUseWideViewPort(true);
        applyUserAgent(settings);
    }

    /**
     * The loop checks the flag again after each wakeup. An interrupt is ignored and the thread
     * goes back to waiting.
     */
    private static void awaitInitialized() {
        synchronized (BrowserSettings.class) {
            while (!initialized) {
                try {
                    BrowserSettings.class.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public static BrowserSettings getInstance() {
        if (instance == null) {
            synchronized (BrowserSettings.class) {
                if (instance == null) {
                    instance = new BrowserSettings();
                }
            }
        }
        return instance;
    }

    public void resetState() {
    }

    /**
     * Returns before initTask has run. The static override map is replaced here, which happens
     * once because only getInstance calls this.
     */
    private BrowserSettings() {
        userAgentOverrides = new WeakHashMap<>();
        ThreadPoolManager.getInstance().execute(this.initTask);
    }

    /**
     * getStorageSizeManager waits for initTask, so the size manager is normally present; the null
     * check only skips the size limit.
     */
    private void applyDefaultSettings(WebSettings settings) {
        if (settings == null) {
            return;
        }
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(13);
        settings.setNeedInitialFocus(false);
        settings.setSupportMultipleWindows(false);
        WebViewJsExecutor.applyFileAccessSettings(settings);
        settings.setAllowContentAccess(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        if (getStorageSizeManager() != null) {
            settings.setAppCacheMaxSize(getStorageSizeManager().getAppCacheMaxSize());
        }
        settings.setAppCachePath(getAppCachePath());
        settings.setDatabasePath(CommonUtil.getApplication().getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(CommonUtil.getApplication().getDir("geolocation", 0).getPath());
        WebViewJsExecutor.applyCacheModeSettings(settings);
    }

    /**
     * Null or empty gives false; otherwise both "Mobile" and "Android" must appear.
     */
    private static boolean isMobileUserAgent(String userAgent) {
        return TextUtils.isEmpty(userAgent) ? false : userAgent.contains("Mobile") && userAgent.contains("Android");
    }

    public boolean shouldWipeCookies() {
        return PopNewsCacheUtil.getBoolean("wipe_cookies", false);
    }

    /**
     * The flag is cleared before the task is queued. Any RuntimeException or UnsatisfiedLinkError
     * from CookieManager is logged and not rethrown.
     */
    private void enableCookies() {
        this.cookieSetupNeeded = false;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CookieManager.getInstance().setAcceptCookie(true);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * Values above 4 are cut to 4, e.g. "7" gives 4. Negative values pass through, and text that
     * does not parse gives 0.
     */
    public static int getSavedFontSize() {
        int index;
        try {
            index = Integer.parseInt(PopNewsCacheUtil.getString("webview_font_size", "0"));
            if (index > 4) {
                index = 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
            index = 0;
        }
        return index;
    }

    /**
     * An override always wins. Otherwise, in system mode a mobile Android agent keeps the current
     * string with the token added and then replaced by the version; in any other case the default
     * agent for the current mode is used, with the same replacement.
     */
    public static void applyUserAgent(WebSettings settings) {
        if (settings == null) {
            return;
        }
        String UA = userAgentOverrides.get(settings);
        if (UA != null) {
            settings.setUserAgentString(UA);
            return;
        }
        String ua = settings.getUserAgentString();
        if (!BrowserConfig.isSystemUserAgentMode() || !isMobileUserAgent(ua)) {
            settings.setUserAgentString(appendAppVersion(getDefaultUserAgent()));
        } else {
            settings.setUserAgentString(appendAppVersion(ua + " Mb2345Qkk/4.0"));
        }
    }

    /**
     * Toggles between the fixed Linux agent, recorded as an override, and the normal user agent
     * rules.
     */
    public void toggleDesktopMode(WebView view) {
        if (view == null) {
            return;
        }
        WebSettings settings = view.getSettings();
        String UA = userAgentOverrides.get(settings);
        if (UA != null) {
            // Leaving desktop mode restores the system agent, then applies the registration rules.
            userAgentOverrides.remove(settings);
            settings.setUserAgentString(null);
            applyUserAgent(settings);
            return;
        }
        userAgentOverrides.put(settings, LINUX_USER_AGENT);
        settings.setUserAgentString(LINUX_USER_AGENT);
    }

    /**
     * Applies defaults, then basic settings, while holding the list lock, and blocks until
     * initTask finishes. Registering the same object twice adds two entries.
     */
    public void registerSettings(WebSettings settings) {
        if (this.cookieSetupNeeded) {
            enableCookies();
        }
        synchronized (this.trackedSettings) {
            applyDefaultSettings(settings);
            applyBasicSettings(settings);
            this.trackedSettings.add(new WeakReference<>(settings));
        }
    }

    /**
     * Clears WebView's granted origins, then removes every key in the geolocation_permitted
     * preferences. The editor is created only if a key exists, so an empty file is never
     * committed; commit writes synchronously.
     */
    public void clearGeolocationPermissions() {
        GeolocationPermissions.getInstance().clearAll();
        SharedPreferences prefs = CommonUtil.getApplication().getSharedPreferences("geolocation_permitted", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        for (String key : prefs.getAll().keySet()) {
            if (editor == null) {
                editor = prefs.edit();
            }
            editor.remove(key);
        }
        if (editor != null) {
            editor.commit();
        }
    }

    public boolean shouldLoadImages() {
        return true;
    }

    public boolean wasLastRunPaused() {
        return PopNewsCacheUtil.getBoolean("last_run_paused", false);
    }

    public void clearWebStorage() {
        WebStorage.getInstance().deleteAllData();
    }

    public void clearWebViewCache(WebView web) {
        if (web != null) {
            web.clearCache(true);
        }
    }

    /**
     * True only when the view's settings have an override entry from toggleDesktopMode.
     */
    public boolean isDesktopMode(WebView view) {
        if (view == null || userAgentOverrides.get(view.getSettings()) == null) {
            return false;
        }
        return true;
    }

    public WebSettings.ZoomDensity getDefaultZoom() {
        return WebSettings.ZoomDensity.valueOf("MEDIUM");
    }

    /**
     * Does nothing before initTask has set the flag; no later call is scheduled for that case.
     */
    public void enableCookiesIfReady() {
        if (initialized) {
            enableCookies();
        }
    }

    public boolean shouldWipeWebViewCache() {
        return PopNewsCacheUtil.getBoolean("wipe_wipe_webview_cache", false);
    }

    /**
     * Flips the stored value and saves it. Each non-null listener then gets the new value, in
     * order, on the calling thread. The method returns the new value.
     */
    public boolean toggleNoTraceMode() {
        boolean mode = !getInstance().isNoTraceMode();
        PopNewsCacheUtil.putBoolean("no_trace_mode", mode);
        if (!this.listeners.isEmpty()) {
            for (OnSetChangeListener<Boolean> listener : this.listeners) {
                if (listener != null) {
                    listener.onSetChange(Boolean.valueOf(mode));
                }
            }
        }
        return mode;
    }

    /**
     * Search history, input history and history wipes default to on; the cookie, cache and other
     * flags here default to off.
     */
    public boolean shouldWipeSearchHistory() {
        return PopNewsCacheUtil.getBoolean("wipe_search_history", true);
    }

    public boolean isNoTraceMode() {
        return PopNewsCacheUtil.getBoolean("no_trace_mode", false);
    }

    public void setLastRunPaused(boolean isPaused) {
        PopNewsCacheUtil.putBoolean("last_run_paused", isPaused);
    }

    /**
     * Needs both the debug menu preference and the light-touch preference, and waits for initTask
     * through isDebugMenuEnabled.
     */
    public boolean isLightTouchEnabled() {
        return isDebugMenuEnabled() && PopNewsCacheUtil.getBoolean("enable_light_touch", false);
    }

    public boolean shouldWipeInputHistory() {
        return PopNewsCacheUtil.getBoolean("wipe_input_history", true);
    }

    public WebStorageSizeManager getStorageSizeManager() {
        awaitInitialized();
        return this.webStorageSizeManager;
    }

    /**
     * Compares by identity, removes only the first match, and does not prune cleared references.
     */
    public void removeSettings(WebSettings settings) {
        synchronized (this.trackedSettings) {
            Iterator<WeakReference<WebSettings>> iterator = this.trackedSettings.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    return;
                }
                if (iterator.next().get() == settings) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    public boolean isDebugMenuEnabled() {
        awaitInitialized();
        return PopNewsCacheUtil.getBoolean("webview_debug_menu", false);
    }

    public boolean shouldWipeHistory() {
        return PopNewsCacheUtil.getBoolean("wipe_history", true);
    }

    /**
     * Turning the menu off also clears the skia preference; turning it on leaves that preference
     * as it is.
     */
    public void setDebugMenuEnabled(boolean enabled) {
        PopNewsCacheUtil.putBoolean("webview_debug_menu", enabled);
        if (!enabled) {
            PopNewsCacheUtil.putBoolean("enable_hardware_accel_skia", false);
        }
    }

    /**
     * Any tag other than the private tag is ignored, as in addListener.
     */
    public void removeListener(String tag, OnSetChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.equals("tag_private", tag)) {
            if (this.listeners.contains(listener)) {
                this.listeners.remove(listener);
            }
        }
    }

    public void addListener(String tag, OnSetChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.equals("tag_private", tag)) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }
}
