package com.beltemex.search.presenter;

import android.text.TextUtils;

import com.alneria.http.BaseResponse;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.search.ISearchHomeView;
import com.beltemex.search.api.SearchService;
import com.beltemex.search.bean.SearchAssociateEntity;
import com.beltemex.search.cache.SearchWordDao;

import java.util.List;

/**
 * Suggestions for the typed words, and the search history the screen's searches go to.
 */
public class SearchAssociatePresenter {
    private ISearchHomeView view;
    private SearchService searchService;

    public SearchAssociatePresenter(ISearchHomeView view) {
        this.view = view;
        searchService = NewsApiCreator.getInstance().create(SearchService.class);
    }

    /**
     * Empty input clears and hides the list. An answer is shown only while the input still holds
     * the words it was asked for and no search has been run since.
     */
    public void requestAssociate(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            view.clearSearchAssociate();
            view.hideSearchAssociate();
            return;
        }
        searchService.fetchSuggestWords(NewsRequestParams.buildKeyWordsParams(keyword))
                .compose(ThreadSchedulers.<BaseResponse<List<SearchAssociateEntity>>>ioToMain())
                .subscribe(new ResponseCallback<BaseResponse<List<SearchAssociateEntity>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<SearchAssociateEntity>> response) {
                        if (view.isJumpScene() || !TextUtils.equals(keyword, view.getCurEditTextContent())) {
                            return;
                        }
                        List<SearchAssociateEntity> data = response != null && response.isSuccess() ? response.data : null;
                        view.updateSearchAssociate(keyword, data);
                        if (data != null && data.size() > 0) {
                            view.showSearchAssociate();
                        } else {
                            view.hideSearchAssociate();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                    }
                });
    }

    /**
     * Keeps a searched word in the search history.
     */
    public void saveSearchWord(String searchWord) {
        SearchWordDao.getInstance().saveSearchHistory(searchWord);
    }
}
