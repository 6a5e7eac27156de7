/*
 * Runs the search screen: an input box with an associate-word list, above a container that
 * switches between the main fragment (hot words and history) and a result fragment. Manual edits
 * are passed to SearchAssociatePresenter. A word chosen from the search button, the associate list
 * or the main fragment always ends in handleClickSearchWordLogic. That method saves the word,
 * writes it into the input without starting a new associate request, and then shows or refreshes
 * the results. currentFragmentTag records which fragment was last shown, and back, clear, focus
 * and analytics decisions read it. jumpScene is set by programmatic searches and back presses, and
 * cleared by manual edits.
 */
package com.beltemex.search.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alneria.util.ClickGuard;
import com.alneria.util.ToastUtils;
import com.alneria.util.ImmersionBarHelper;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.report.NewsReportUtils;
import com.beltemex.search.ISearchHomeView;
import com.beltemex.search.HotWordManager;
import com.beltemex.search.adapter.SearchAssociateAdapter;
import com.beltemex.search.presenter.SearchAssociatePresenter;
import com.beltemex.search.bean.SearchAssociateEntity;
import com.beltemex.search.cache.SearchWordDao;
import com.beltemex.utils.ActivityUtils;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.receiver.ReceiverActionInterface;
import com.teltetec.news.list.ui.SearchWordsNewsListFragment;

import java.util.List;

@Route(path = "/activity/search")
public class SearchActivity extends BaseActivity implements View.OnClickListener, ISearchHomeView,
        SearchAssociateAdapter.OnSearchAssociateClickCallback {

    public static final String SEARCH_WORDS_KEY = "search_words";
    public static final String SEARCH_FROM_KEY = "search_from";

    /**
     * Upper bound on associate rows. For example, 35 results show only the first 20 (subList
     * 0..20).
     */
    private final static int MAX_ASSOCIATE_COUNT = 20;

    // 搜索页面的首页fragment tag
    public static final String MAIN_FRAGMENT_TAG = "SearchMainFragment";
    // 搜索页面的搜索结果fragment tag
    public static final String SEARCH_RESULT_FRAGMENT_TAG = "SearchResultFragment";

    /**
     * Delay in milliseconds before initView's posted task focuses the input and may open the
     * keyboard.
     */
    private static final long SEARCH_INPUT_DELAY_MS = 150;

    /**
     * Set around programmatic setText so the watcher skips one associate request. onTextChanged
     * clears it when it consumes it.
     */
    private boolean suppressTextWatcher;

    @Autowired(name = SEARCH_WORDS_KEY)
    public String searchWords;
    @Autowired(name = SEARCH_FROM_KEY)
    public int searchFrom = 1;

    private InputMethodManager inputMethodManager;
    private FragmentManager fragmentManager;
    /**
     * Written only by showSearchMainFragment and showSearchResultFragment. Hiding a fragment does
     * not change it, so it names the fragment last shown.
     */
    private String currentFragmentTag;

    private SearchAssociatePresenter associatePresenter;

    private View immersionBarStub;
    private ImageView backButton;
    private View searchButton;
    private ImageView inputCloseButton;
    private View searchTitleLayout;
    private ImageView searchIcon;
    private View searchUrlLayout;
    private EditText searchInput;
    private RecyclerView associateRecyclerView;

    private SearchAssociateAdapter associateAdapter;

    /**
     * Read through isJumpScene. handleClickSearchWordLogic and handleBack set it to true, and any
     * unsuppressed text change sets it to false.
     */
    private boolean jumpScene; // 跳转场景

    @Override
    protected int getLayoutId() {
        return R.layout.news2345_activity_search;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        setImmersion();
        initView();

        // fragmentManager and associatePresenter must exist before the searchFrom 4 path below,
        // because handleClickSearchWordLogic uses both.
        fragmentManager = getSupportFragmentManager();
        associatePresenter = new SearchAssociatePresenter(this);
        showSearchMainFragment();

        // Opened with words and searchFrom 4: the main fragment was just added and
        // currentFragmentTag is MAIN, so the search hides main and adds the result fragment.
        if (!TextUtils.isEmpty(searchWords) && searchFrom == 4) {
            CommonLogger.logDebugWithTag("webViewLongClick", "searchWords:" + searchWords);
            onSearchWordClicked(searchWords, false, searchFrom);
            // The text watcher is attached only afterwards by addListener, so the setText above
            // did not reveal the close button and it is shown here by hand.
            inputCloseButton.setVisibility(View.VISIBLE);
        }

        addListener();
    }

    private void addListener() {
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        inputCloseButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The close button tracks the text, visible exactly when the text is non-empty.
                String text = charSequence + "";
                if (text.length() > 0) {
                    inputCloseButton.setVisibility(View.VISIBLE);
                } else {
                    inputCloseButton.setVisibility(View.GONE);
                }
                // A programmatic setText from handleClickSearchWordLogic lands here with the flag
                // set, so it skips the request and resets jumpScene is not touched.
                if (suppressTextWatcher) {
                    suppressTextWatcher = false;
                } else {
                    // 手动编辑输入框时重置跳转场景，并请求联想词
                    jumpScene = false;
                    if (associatePresenter != null) {
                        // Every manual edit is sent, including clearing to the empty string.
                        associatePresenter.requestAssociate(text);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setImmersion() {
        immersionBarStub = findViewById(R.id.immersion_bar_search_stub);
        ImmersionBarHelper.setStatusBarView(immersionBarStub);
    }

    private void initView() {
        backButton = findViewById(R.id.iv_search_back);
        searchButton = findViewById(R.id.btn_search);
        inputCloseButton = findViewById(R.id.iv_search_input_close);
        searchTitleLayout = findViewById(R.id.ll_search_title_layout);
        searchIcon = findViewById(R.id.iv_search_icon);
        searchUrlLayout = findViewById(R.id.rl_search_url_layout);
        associateRecyclerView = findViewById(R.id.rv_search_associate_content);
        associateAdapter = new SearchAssociateAdapter(this);
        associateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        associateRecyclerView.setAdapter(associateAdapter);

        searchInput = findViewById(R.id.et_search);
        searchInput.setOnClickListener(this);
        // The hint is also the fallback search word when the search button is pressed with an
        // empty input. If the manager has no hint, the layout's hint stays.
        String defaultWord = HotWordManager.getInstance().getHint();
        if (!TextUtils.isEmpty(defaultWord)) {
            searchInput.setHint(defaultWord);
        }
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The task runs 150 ms later, so the view or activity may be gone by then.
                if (searchInput == null || !ContextUtils.checkContext(SearchActivity.this)) {
                    return;
                }
                searchInput.requestFocus(); // 获取 EditText焦点
                // The keyboard opens only on the main page. For example, a searchFrom 4 start has
                // already switched to results, so the input gets focus but no keyboard.
                if (isSearchMainShowing()) {
                    showSoftInput();
                }
            }
        }, SEARCH_INPUT_DELAY_MS);

        // Outlined background for the input area with a 1 dp stroke and 4 dp corners, both
        // converted to pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(ResourceUtils.dpToPx(1.0F), getResources().getColor(R.color.news2345_search_input_bg_stroke_color));
        drawable.setCornerRadius(ResourceUtils.dpToPx(4.0F));
        searchUrlLayout.setBackground(drawable);
    }

    private InputMethodManager getInputMethodManager() {
        // Looked up once and cached for hideSoftInput and showSoftInput.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager;
    }

    /**
     * Reuses the tagged fragment if it exists (shown again after a hide), otherwise adds a new
     * one. commitAllowingStateLoss does not throw if state was already saved.
     */
    private void showSearchMainFragment() {
        if (fragmentManager != null) {
            Fragment mainFragment = fragmentManager.findFragmentByTag(MAIN_FRAGMENT_TAG);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (mainFragment == null) {
                mainFragment = new SearchMainFragment();
                fragmentTransaction.add(R.id.fl_search_fragment_container, mainFragment, MAIN_FRAGMENT_TAG);
            } else {
                fragmentTransaction.show(mainFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
        // Set even when fragmentManager is null, so the tag reflects the intended page.
        currentFragmentTag = MAIN_FRAGMENT_TAG;
    }

    @Override
    public void showSearchAssociate() {
        if (associateRecyclerView != null) {
            associateRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSearchAssociate() {
        if (associateRecyclerView != null) {
            associateRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearSearchAssociate() {
        if (associateAdapter != null) {
            associateAdapter.clear();
            associateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only refills the adapter. Visibility of the list is left to showSearchAssociate and
     * hideSearchAssociate.
     */
    @Override
    public void updateSearchAssociate(String keyword, List<SearchAssociateEntity> data) {
        if (associateAdapter == null) {
            return;
        }
        if (data != null && data.size() > 0) {
            associateAdapter.setKeyword(keyword);
            // subList passes a view of the first 20 entries, not a copy.
            if (data.size() > MAX_ASSOCIATE_COUNT) {
                associateAdapter.setData(data.subList(0, MAX_ASSOCIATE_COUNT));
            } else {
                associateAdapter.setData(data);
            }
        } else {
            associateAdapter.clear();
        }
        associateAdapter.notifyDataSetChanged();
    }

    @Override
    public String getCurEditTextContent() {
        // Returns an empty string before initView has bound the input.
        return searchInput != null ? searchInput.getText().toString() : "";
    }

    @Override
    public void onClickSearchAssociate(String content) {
        // Associate picks use source 3 and skip onSearchWordClicked's hot-word and report
        // handling.
        NewsAnalytics.onEvent("image_word_click");
        handleClickSearchWordLogic(content, 3);
    }

    @Override
    public void handleClickSearchWordLogic(String searchWord, int from) {
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        jumpScene = true;
        if (associatePresenter != null) {
            associatePresenter.saveSearchWord(searchWord);
        }
        hideSearchAssociate();
        hideSoftInput();
        setSearchCursorVisible(false);
        if (searchInput != null) {
            // Without the flag the watcher would clear jumpScene and request associates for the
            // chosen word, reopening suggestions over the results.
            suppressTextWatcher = true;// text变化刺激，忽略一次
            searchInput.setText(searchWord);
            // Cleared again after setText so the flag cannot linger into the next user edit if no
            // change callback consumed it.
            suppressTextWatcher = false;
            searchInput.setSelection(searchWord.length());
        }
        // Depends on currentFragmentTag: on main the result fragment is added or reused, otherwise
        // the existing result fragment refetches.
        if (isSearchMainShowing()) {
            hideSearchMainFragment();
            showSearchResultFragment(searchWord, from);
        } else if (fragmentManager != null) {
            Fragment resultFragment = fragmentManager.findFragmentByTag(SEARCH_RESULT_FRAGMENT_TAG);
            fetchSearchResult(resultFragment, searchWord, from);
        }
    }

    @Override
    public Activity getBaseActivity() {
        return this;
    }

    private void setSearchCursorVisible(boolean isVisible) {
        if (searchInput != null) {
            searchInput.setCursorVisible(isVisible);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search) {
            // ClickGuard drops rapid repeat taps on the search button.
            if (ClickGuard.isFastClick()) {
                return;
            }
            NewsAnalytics.onEvent("search_click");
            String searchWord = searchInput.getText().toString();
            boolean isFromHotWord = false;
            // An empty input falls back to the hint and counts as a hot word (source 2). Typed
            // text uses source 3. For example, empty input with a non-default hint searches that
            // hint as a hot word.
            if (TextUtils.isEmpty(searchWord)) {
                searchWord = searchInput.getHint().toString();
                isFromHotWord = true;
            }
            // The default hint (HotWordManager) is no search word: it shows a toast instead of searching.
            if (!TextUtils.isEmpty(searchWord) && !HotWordManager.getInstance().isDefaultHint(searchWord)) {
                onSearchWordClicked(searchWord, isFromHotWord, (isFromHotWord ? 2 : 3));
            } else {
                ToastUtils.showToast(this, ResourceUtils.getString(R.string.news2345_search_click_error_no_word));
            }
        } else if (id == R.id.iv_search_back) {
            handleBack();
        } else if (id == R.id.iv_search_input_close) {
            clearInput();
        } else if (id == R.id.et_search) {
            // Tapping the input restores the caret. The bar-click event is sent only while results
            // are showing and suggestions are hidden.
            setSearchCursorVisible(true);
            if (!isSearchMainShowing() && !isAssociateVisible()) {
                NewsAnalytics.onEvent("search_bar_click", "searchpage");
            }
        }
    }

    /**
     * Steps are checked in order: a searchFrom 4 launch finishes, visible suggestions are closed,
     * the main page finishes and goes home, and otherwise results return to main. The setText("")
     * in the last branch is not suppressed, so the watcher then clears jumpScene again and
     * requests associates for the empty string.
     */
    private void handleBack() {
        hideSoftInput();
        jumpScene = true;
        if (searchFrom == 4) {
            finish();
        } else if (isAssociateVisible()) {
            hideSearchAssociate();
            // After closing suggestions the caret is shown on main and hidden over results.
            if (isSearchMainShowing()) {
                setSearchCursorVisible(true);
            } else {
                setSearchCursorVisible(false);
            }
        } else if (isSearchMainShowing()) {
            finish();
            ActivityUtils.backToHome(this);
        } else {
            hideSearchResultFragment();
            if (searchInput != null) {
                searchInput.setText("");
            }
            setSearchCursorVisible(true);
            showSearchMainFragment();
        }
    }

    /**
     * The unsuppressed setText("") lets the watcher hide the close button and send an empty
     * request. A result page also switches back to main.
     */
    private void clearInput() {
        if (searchInput != null) {
            searchInput.setText("");
        }
        setSearchCursorVisible(true);
        if (isSearchResultShowing()) {
            hideSearchResultFragment();
            showSearchMainFragment();
        }
    }

    /**
     * qid is the search word. A new fragment gets it through newInstance, while an existing one
     * refetches and is then shown.
     */
    private void showSearchResultFragment(String qid, int from) {
        if (fragmentManager != null) {
            Fragment resultFragment = fragmentManager.findFragmentByTag(SEARCH_RESULT_FRAGMENT_TAG);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (resultFragment == null) {
                resultFragment = SearchWordsNewsListFragment.newInstance(qid, from);
                fragmentTransaction.add(R.id.fl_search_fragment_container, resultFragment, SEARCH_RESULT_FRAGMENT_TAG);
            } else {
                fetchSearchResult(resultFragment, qid, from);
                fragmentTransaction.show(resultFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
        currentFragmentTag = SEARCH_RESULT_FRAGMENT_TAG;
    }

    private void hideSearchResultFragment() {
        hideFragment(SEARCH_RESULT_FRAGMENT_TAG);
    }

    private void hideSearchMainFragment() {
        hideFragment(MAIN_FRAGMENT_TAG);
    }

    private void hideFragment(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (fragmentManager != null) {
            // Runs pending commits first so a fragment added by an earlier commitAllowingStateLoss
            // can be found by tag. For example, the searchFrom 4 start hides main right after
            // adding it.
            fragmentManager.executePendingTransactions();
            Fragment comingFragment = fragmentManager.findFragmentByTag(tag);
            if (comingFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(comingFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private boolean isSearchResultShowing() {
        // Based on currentFragmentTag, not on the fragment's actual visibility.
        return SEARCH_RESULT_FRAGMENT_TAG.equals(currentFragmentTag);
    }

    private boolean isSearchMainShowing() {
        return MAIN_FRAGMENT_TAG.equals(currentFragmentTag);
    }

    private boolean isAssociateVisible() {
        return associateRecyclerView != null && associateRecyclerView.getVisibility() == View.VISIBLE;
    }

    private void fetchSearchResult(Fragment fragment, String qid, int from) {
        // An empty word, or a fragment that is null or of another type, is ignored.
        if (TextUtils.isEmpty(qid)) {
            return;
        }
        if (fragment instanceof SearchWordsNewsListFragment) {
            ((SearchWordsNewsListFragment) fragment).onFetchSearchResult(qid, from);
        }
    }

    /**
     * Hint words are recorded as clicked hot words. Other words are reported through ReportHelper.
     */
    private void onSearchWordClicked(String searchWord, boolean isFromHotWord, int from) {

        // Used by the search button and the searchFrom 4 start. Hint words are counted in
        // NewsAnalytics and saved to SearchWordDao, and other words go to NewsReportUtils, before
        // the shared search path.
        if (isFromHotWord) {
            NewsAnalytics.onEvent("hotword_click");// 点击搜索热词
            SearchWordDao.getInstance().saveClickedWord(searchWord);
        } else {
            NewsReportUtils.reportSearchWordClick(searchWord);
        }
        handleClickSearchWordLogic(searchWord, from);
    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager = getInputMethodManager();
        // Returns without acting when the input method is inactive or no focused view with a
        // window token exists. Failures from the hide call are only printed.
        if (inputMethodManager == null || !inputMethodManager.isActive() || getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null) {
            return;
        }
        try {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSoftInput() {
        InputMethodManager inputMethodManager = getInputMethodManager();
        // Shows the keyboard for searchInput with no flags.
        if (null != inputMethodManager && searchInput != null) {
            inputMethodManager.showSoftInput(searchInput, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // System back and the main fragment's slide-back both go through handleBack instead of the
        // default finish.
        handleBack();
    }

    @Override
    public boolean isJumpScene() {
        return jumpScene;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy through LocalBroadcastManager, so only receivers in this
        // process get the finish-search action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ReceiverActionInterface.ACTION_FINISH_SEARCH_ACTIVITY));
    }

}
