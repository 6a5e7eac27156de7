/*
 * Routes browser and search calls from other modules to the browser module's service. The service
 * is looked up lazily and cached in a static field. Each public method re-reads that field and
 * then calls the service or falls back. closeSearchPage and launchSearch never touch the service:
 * one finishes the given Activity and the other routes to a screen path directly.
 */
package com.beltemex.absservice.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;

/**
 * Static facade over the service resolved through ARouter at "/browser/service". When that lookup
 * yields nothing, each method does nothing or returns false or -1.
 */
public class BrowserLauncher {

    /**
     * Holds the result of the first lookup that returned an instance. It is shared by every static
     * method and has no synchronization, so two threads may both run the lookup on first use.
     */
    private static IBrowserService browserService;

    private static IBrowserService getBrowserService() {
        // While the lookup keeps returning null the field stays null, so the next call tries
        // ARouter again rather than failing for good.
        if (null == browserService) {
            browserService = (IBrowserService) ARouter.getInstance()
                    .build("/browser/service")
                    .navigation();
        }
        return browserService;
    }

    public static void showWeb(Context context, String openUrl) {
        IBrowserService service = getBrowserService();
        if (null != service) {
            service.showWeb(context, openUrl);
        }
    }

    public static void openSearchPage(Context context, boolean newTab, String hint, String beginSearchTitle, long time) {
        IBrowserService service = getBrowserService();
        if (null != service) {
            service.openSearchPage(context, newTab, hint, beginSearchTitle, time);
        }
    }

    /**
     * Closes the search page the user is on.
     */
    public static void closeSearchPage(Activity activity) {
        // A null activity is ignored, so callers can pass a possibly cleared reference without a
        // check.
        if (null != activity) {
            activity.finish();
        }
    }

    public static void getSearchHotWords() {
        IBrowserService service = getBrowserService();
        if (null != service) {
            service.getSearchHotWords();
        }
    }

    public static void updateHomeHotWords() {
        IBrowserService service = getBrowserService();
        if (null != service) {
            service.updateHomeHotWords();
        }
    }

    /**
     * True in no-trace mode, where no search input or history is recorded.
     */
    public static boolean useInprivate() {
        IBrowserService service = getBrowserService();
        if (null != service) {
            return service.useInprivate();
        }
        return false;
    }

    public static long insertHistory(String title, String content, String url) {
        IBrowserService service = getBrowserService();
        if (null != service) {
            return service.insertHistory(title, content, url);
        }
        // A caller cannot tell this -1 apart from a -1 that the service itself might return.
        return -1;
    }

    public static void setSearchEngines(String engines) {
        IBrowserService service = getBrowserService();
        if (null != service) {
            service.setSearchEngines(engines);
        }
    }

    public static void setSearchSuggestUrl(int engineId, String suggestUrl) {
        IBrowserService service = getBrowserService();
        if (null != service) {
            service.setSearchSuggestUrl(engineId, suggestUrl);
        }
    }

    /**
     * Opens the news search screen ("/activity/search"); beginSearchTitle, when given, is the word
     * it starts with.
     */
    public static void launchSearch(Context context, boolean newTab, String hint, String beginSearchTitle, long time) {
        // The route is built with the caller's context and a Bundle under the key "search_words".
        // Of this method's arguments, only beginSearchTitle is placed in that Bundle.
        Bundle options = new Bundle();
        options.putString("search_words", beginSearchTitle);
        ARouterNavigator.getInstance().route(RouterRequest.builder().context(context).options(options)
                .path("/activity/search").build());
    }
}
