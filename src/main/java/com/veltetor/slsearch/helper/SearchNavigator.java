package com.veltetor.slsearch.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the url-entry (search) page, BrowserUrlEnterActivity, with the extras its start() puts.
 * That page is not in the build yet (PENDING), so the page is named by its class name here; once
 * it is in, open() is BrowserUrlEnterActivity.start(context, newTab, hint, beginSearchTitle, time).
 */
public class SearchNavigator {
    private static final String URL_ENTER_ACTIVITY = "com.veltetor.slsearch.ui.BrowserUrlEnterActivity";

    public static void open(Context context, boolean isPageLoading, String url, String title, long hotWordId) {
        Intent intent = new Intent();
        intent.setClassName(context, URL_ENTER_ACTIVITY);
        intent.putExtra("arg_url", url);
        intent.putExtra("arg_title", title);
        intent.putExtra("arg_is_page_loading", isPageLoading);
        intent.putExtra("arg_hot_word_id", hotWordId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
