/*
 * Loads hot words from the network and shows them. fetchHotWords calls SearchService with its I/O
 * on a background thread and its callbacks on the main thread. A usable reply saves the config and
 * then either replaces the stored words or clears them. A failed or empty reply falls back to
 * handleConfig with the stored config. Database work runs on BackgroundExecutor, and handleConfig
 * posts the view update back to the main thread.
 */
package com.beltemex.search.presenter;

import android.text.TextUtils;

import com.alneria.http.BaseResponse;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.alneria.util.ThreadUtils;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.absservice.service.BrowserLauncher;
import com.beltemex.search.HotWordManager;
import com.beltemex.search.api.SearchService;
import com.beltemex.search.bean.HotWord;
import com.beltemex.search.bean.HotWordConfig;
import com.beltemex.search.bean.HotWordData;
import com.beltemex.search.cache.SearchWordDao;
import com.beltemex.search.view.ISearchHotWordView;
import com.beltemex.utils.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the hot-word screen. It keeps the view it was built with and gets SearchService
 * from NewsApiCreator once, in the constructor.
 */
public class SearchHotWordPresenter {
    //分割符
    public static final String SEPARATOR = " | ";
    private ISearchHotWordView view;
    private SearchService searchService;

    public SearchHotWordPresenter(ISearchHotWordView view) {
        this.view = view;
        searchService = NewsApiCreator.getInstance().create(SearchService.class);
    }

    /**
     * Called from the main-thread callback, so the view is updated at once. The table clearing and
     * the HotWordManager resets run in the background afterwards.
     */
    private void showEmptyHotWords() {
        view.showNoData();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SearchWordDao.getInstance().clearHotWordTable();
                HotWordManager.getInstance().saveLastShownWord("");
                HotWordManager.getInstance().rotateHotWords();
            }
        });
    }

    /**
     * A null or empty list returns before any background work, so the stored words stay as they
     * are.
     */
    private void updateHotWords(final List<HotWord> hotWords) {
        if (hotWords == null || hotWords.size() == 0) {
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                //hotword表中新插入元素，如果在之前的clicked_table中存在，则将改变其clicked状态。
                SearchWordDao.getInstance().clearHotWordTable();
                // Carries over click state: for example, with clicked ["a"] and new words ["a",
                // "b"], "a" gets clicked = 1 and "b" is left as sent. TextUtils.equals also treats
                // two null words as equal.
                List<HotWord> clickedWords = SearchWordDao.getInstance().getClickedHotWords();
                if (clickedWords != null && clickedWords.size() > 0) {
                    for (HotWord clickedWord : clickedWords) {
                        for (HotWord newWord : hotWords) {
                            if (TextUtils.equals(clickedWord.hotWord, newWord.hotWord)) {
                                newWord.clicked = 1;
                            }
                        }
                    }
                }
                SearchWordDao.getInstance().saveHotWords(hotWords);
                HotWordManager.getInstance().saveLastShownWord("");
                handleConfig(HotWordManager.getInstance().loadConfig());
            }
        });

    }

    /**
     * With hot words on, the whole config is stored as JSON under "search_hot_word_config". With
     * them off, only defaultHint is copied into a fresh HotWordConfig, so every other field is
     * dropped. A null config or a failed serialisation stores nothing.
     */
    private void saveConfig(HotWordConfig config) {
        if (config == null) {
            return;
        }

        if (config.hasOpenHotWord()) {
            String json = JsonUtils.toJsonOrNull(config);
            if (!TextUtils.isEmpty(json)) {
                PopNewsCacheUtil.putString("search_hot_word_config", json);
            }
        } else {
            HotWordConfig defaultConfig = new HotWordConfig();
            defaultConfig.defaultHint = config.defaultHint;
            String json = JsonUtils.toJsonOrNull(defaultConfig);
            if (!TextUtils.isEmpty(json)) {
                PopNewsCacheUtil.putString("search_hot_word_config", json);
            }
        }
    }

    /**
     * Empties the clicked-words table in the background, so later saves no longer mark those words
     * as clicked.
     */
    private void reloadHotWords() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SearchWordDao.getInstance().clearClickedWords();
            }
        });
    }

    /**
     * Also starts fetchHotWords, whose reply arrives asynchronously.
     */
    public void startService() {
        BrowserLauncher.getSearchHotWords();
        fetchHotWords();
    }

    /**
     * Fetches the hot words and their config into the store. A failed call shows what is cached.
     */
    private void fetchHotWords() {
        searchService.fetchHotWords(NewsRequestParams.buildBaseParams())
                .compose(ThreadSchedulers.<BaseResponse<HotWordData>>ioToMain())
                .subscribe(new ResponseCallback<BaseResponse<HotWordData>>() {
                    @Override
                    protected void onSuccess(BaseResponse<HotWordData> response) {
                        // A null response, a non-success response or a null body all take the same
                        // path as a network failure.
                        HotWordData data = response != null && response.isSuccess() ? response.data : null;
                        if (data == null) {
                            handleConfig(HotWordManager.getInstance().loadConfig());
                            return;
                        }
                        saveConfig(data.config);
                        // Words are replaced only when the config turns hot words on and the list
                        // has entries; otherwise the stored words are cleared. saveConfig runs
                        // first in both cases.
                        if (data.config != null && data.config.hasOpenHotWord()
                                && data.list != null && data.list.size() > 0) {
                            updateHotWords(data.list);
                        } else {
                            showEmptyHotWords();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        handleConfig(HotWordManager.getInstance().loadConfig());
                    }
                });
    }

    /**
     * Shows the stored hot words, rotated, when the config turns them on; else the default hint.
     * Called off the main thread too, so the view is touched on the main thread.
     */
    public void handleConfig(HotWordConfig config) {
        // Words are gathered on the calling thread, and null or empty entries are skipped. A null
        // config or one with hot words off leaves the list empty, which shows the no-data state.
        final List<String> words = new ArrayList<>();
        if (config != null && config.hasOpenHotWord()) {
            for (HotWord hotWord : HotWordManager.getInstance().rotateHotWords()) {
                if (!TextUtils.isEmpty(hotWord.hotWord)) {
                    words.add(hotWord.hotWord);
                }
            }
        }
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (words.isEmpty()) {
                    view.showNoData();
                } else {
                    view.showHotWord(words);
                }
            }
        });
    }
}
