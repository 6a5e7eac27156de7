/*
 * Implements the browser service interface and registers it with ARouter at "/browser/service".
 * Most methods hand off to the search config, input history, hot words manager, browser settings
 * or a browser activity. getSearchHotWords sends the cached hot-word version. When the reply
 * succeeds it stores the new version and list, and either way it then pushes the first stored hot
 * word to the home screen. openSearchPage draws a still overlay over an activity before starting
 * the real search page.
 */
package com.veltetor.browser.service;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltetor.browser.rules.RuleConfigManager;
import com.veltetor.browser.webframe.BrowserSettings;
import com.veltetor.browser.webpage.BrowserWebActivity;
import com.veltetor.slsearch.api.SearchService;
import com.veltetor.slsearch.bean.HotWordsBean;
import com.veltetor.slsearch.bean.HotWordsDataModel;
import com.veltetor.slsearch.bean.HotWordsEntity;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.helper.HotWordsManager;
import com.veltetor.slsearch.helper.InputHistoryManager;
import com.veltetor.slsearch.helper.SearchConfig;
import com.veltetor.slsearch.ui.BrowserUrlEnterActivity;
import com.veltetor.slsearch.view.VirtualSearchBoxView;
import com.veltetor.utils.UrlUtils;
import com.alneria.http.BaseResponse;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.seltarel.light2345.baseservice.event.SearchHotWordsEvent;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.absservice.service.IBrowserService;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/browser/service")
public class BrowserServiceImpl implements IBrowserService {
    /**
     * The version starts as "" when nothing is cached. The callbacks run on the main thread
     * because of ioToMain. updateHomeHotWords runs after success, after a reply with another code
     * and after failure, so the home screen still gets the stored first word when the fetch fails.
     */
    @Override
    public void getSearchHotWords() {
        String version = PopNewsCacheUtil.getString("search_hot_words_version", "");
        NewsApiCreator.getInstance().create(SearchService.class)
                .fetchSearchHotWord(NewsRequestParams.buildVersionParams(version))
                .compose(ThreadSchedulers.<HotWordsBean>ioToMain())
                .subscribe(new ResponseCallback<HotWordsBean>() {
                    @Override
                    protected void onSuccess(HotWordsBean result) {
                        if (result != null && result.code == BaseResponse.CODE_SUCCESS) {
                            HotWordsDataModel dataModel = result.data;
                            if (dataModel != null) {
                                // The version is stored only along with a non-null data model, so
                                // the next request asks relative to data that was actually saved.
                                PopNewsCacheUtil.putString("search_hot_words_version", dataModel.version);
                                HotWordsManager.save(dataModel);
                            }
                        }
                        updateHomeHotWords();
                    }

                    @Override
                    protected void onFailure(ApiException exception) {
                        updateHomeHotWords();
                    }
                });
    }

    /**
     * The title argument is stored in the date field and the content in the title field, with type
     * 3. It returns whatever insert returns.
     */
    @Override
    public long insertHistory(String title, String content, String url) {
        UrlInput urlInput = new UrlInput();
        urlInput.date = title;
        urlInput.title = content;
        urlInput.url = url;
        urlInput.type = 3;
        return InputHistoryManager.getInstance().insert(urlInput);
    }

    @Override
    public void openSearchPage(Context context, boolean newTab, String hint, String beginSearchTitle, long time) {
        // Over a screen, a still copy of the search page shows at once; the real page's
        // RealSearchBoxShowEvent takes it away.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            VirtualSearchBoxView virtualBox = new VirtualSearchBoxView(context);
            virtualBox.initVirtualBox(time);
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(virtualBox);
        }
        // The search page starts whether or not the overlay was added; a context that is not an
        // Activity, or a finishing one, gets no overlay.
        BrowserUrlEnterActivity.start(context, newTab, hint, beginSearchTitle, time);
    }

    @Override
    public void setSearchEngines(String engines) {
        SearchConfig.setEngines(engines);
    }

    @Override
    public void setSearchSuggestUrl(int engineId, String suggestUrl) {
        SearchConfig.setSuggestUrl(engineId, suggestUrl);
    }

    @Override
    public void showWeb(Context context, String openUrl) {
        BrowserWebActivity.launch(context, openUrl);
    }

    /**
     * The content serves as both title and URL. getSearchText picks the text, which is turned into
     * a search URL for the current engine. The page opens before the entry is saved to history.
     */
    @Override
    public void showWebAndSaveRecord(Context context, String content) {
        UrlInput urlInput = new UrlInput();
        urlInput.title = content;
        urlInput.url = content;
        urlInput.type = 3;
        String text = urlInput.getSearchText(urlInput.getUrl(), urlInput.getTitle());
        BrowserWebActivity.launch(context, UrlUtils.buildSearchUrl(text, true, SearchConfig.getEngineUrl()));
        InputHistoryManager.getInstance().save(urlInput);
    }

    @Override
    public boolean toggleInprivateMode() {
        return BrowserSettings.getInstance().toggleNoTraceMode();
    }

    /**
     * Only the first hot word is used. When getHotWordAt returns null nothing is posted. Otherwise
     * its title and id go out on the default EventBus and the word is marked as displayed.
     */
    @Override
    public void updateHomeHotWords() {
        HotWordsEntity hotWordEntity = HotWordsManager.getHotWordAt(0);
        if (hotWordEntity != null) {
            EventBus.getDefault().post(new SearchHotWordsEvent(hotWordEntity.title, hotWordEntity._id));
            HotWordsManager.markDisplayed(hotWordEntity);
        }
    }

    @Override
    public boolean useInprivate() {
        return BrowserSettings.getInstance().isNoTraceMode();
    }

    /**
     * The context is not used; only the rule configuration is set up.
     */
    @Override
    public void init(Context context) {
        RuleConfigManager.init();
    }
}
