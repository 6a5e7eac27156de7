/*
 * Contract that the browser module registers as an ARouter provider. BrowserLauncher calls it for
 * web pages, search pages, hot words, search engines, history and the in-private flag.
 * showWebAndSaveRecord and toggleInprivateMode are declared here but are not reached through
 * BrowserLauncher.
 */
package com.beltemex.absservice.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The browser module's service, found through ARouter at "/browser/service".
 */
public interface IBrowserService extends IProvider {

    void getSearchHotWords();

    long insertHistory(String title, String content, String url);

    void openSearchPage(Context context, boolean newTab, String hint, String beginSearchTitle, long time);

    void setSearchEngines(String engines);

    void setSearchSuggestUrl(int engineId, String suggestUrl);

    void showWeb(Context context, String openUrl);

    void showWebAndSaveRecord(Context context, String content);

    boolean toggleInprivateMode();

    void updateHomeHotWords();

    boolean useInprivate();
}
