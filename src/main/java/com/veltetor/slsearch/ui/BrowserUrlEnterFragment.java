/*
 * Runs the address-entry screen: a URL or search box, a suggestion list, a one-page pager holding
 * input history, a copy and share tool row, and a quick-line bar that sits above the soft
 * keyboard. initView binds the views and onActivityCreated wires listeners before readArguments
 * passes the incoming URL to openUrl. openUrl either extracts the keyword from a search-result URL
 * or selects the whole URL and shows the tool row. Each text change switches between the
 * suggestion list and the history pager and pushes the text to the input view after a 150 ms
 * debounce. A global layout listener estimates the keyboard height from the visible frame to place
 * the quick-line bar, and submitted input is saved to InputHistoryManager.
 */
package com.veltetor.slsearch.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blog.www.guideview.Guide;
import com.veltetor.browser.R;
import com.veltetor.slsearch.adapter.SuggestionsAdapter;
import com.veltetor.slsearch.bean.SearchEngineBO;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.helper.SearchConfig;
import com.veltetor.slsearch.helper.InputHistoryManager;
import com.veltetor.slsearch.helper.HomePageHelper;
import com.veltetor.slsearch.helper.SearchEngineHelper;
import com.veltetor.slsearch.interfaces.CompletionListener;
import com.veltetor.slsearch.view.AbsUrlInputView;
import com.veltetor.slsearch.view.CustomListView;
import com.veltetor.slsearch.view.LockableViewPager;
import com.veltetor.slsearch.view.PagerSlidingTabStrip;
import com.veltetor.slsearch.view.QuickLineBarLayout;
import com.veltetor.slsearch.view.UrlInputView;
import com.veltetor.utils.UrlUtils;
import com.veltetor.utils.QuickLineConfig;
import com.veltetor.utils.ClipboardUtil;
import com.zensanor.commonlib.CommonUtil;
import com.alneria.util.ToastUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.utils.ColorUtil;

public class BrowserUrlEnterFragment extends AbsBrowserSearchFragment
        implements ViewPager.OnPageChangeListener, AbsUrlInputView.PreImeKeyeventListener, CompletionListener {

    /**
     * Bundle keys written by newInstance and read back in readArguments.
     */
    public static final String ARG_URL = "arg_url";
    public static final String ARG_TITLE = "arg_title";
    public static final String ARG_IS_PAGE_LOADING = "arg_is_page_loading";
    public static final String ARG_HOT_WORD_ID = "arg_hot_word_id";

    /**
     * onSearchInput compares the history count with MAX_RECORD_COUNT after every save; at 81
     * records the count exceeds 80 and trimRecords is called with TRIM_RECORD_COUNT.
     */
    public static final int MAX_RECORD_COUNT = 80;
    public static final int TRIM_RECORD_COUNT = 40;

    /**
     * Resolved once when the class loads; its length is the pager's page count and getPageTitle
     * indexes it directly, so pager positions must stay below its length.
     */
    public static final String[] PAGE_TITLES = { ColorUtil.getString(R.string.url_enter_inputrecord) };

    /**
     * Created lazily on the first text change and used only to debounce applyText, so at most one
     * pending update exists at a time.
     */
    private Handler searchHandler;
    private UrlPagerAdapter pagerAdapter;
    private UrlEnterRelativeLayout wholeLayout;

    /**
     * openUrl sets this false so the first suggestion refresh after an opened URL also hides the
     * history pager and sliding layout; afterTextChanged then sets it back to true.
     */
    private boolean listHideEnabled = true;

    /**
     * While true, globalLayoutListener returns at once without touching the quick-line bar.
     */
    private boolean layoutListenerPaused = false;
    /**
     * While true, every layout pass checks the orientation; the first pass in landscape hides the
     * keyboard and quick-line bar and clears this flag.
     */
    private boolean landscapeCheckPending = true;

    private LinearLayout toolLayout;
    private Guide guide;
    private UrlEnterListFragment listFragment;
    private LockableViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View slidingLayout;
    private RelativeLayout folderBackLayout;
    private String url;
    /**
     * Read from ARG_HOT_WORD_ID and passed to the history list fragment, both when it is created
     * and each time the adapter reuses it.
     */
    private long hotWordId;
    /**
     * Height covered by the keyboard, computed as fullHeight minus the visible frame height and
     * used as the quick-line bar's bottom margin; for example 1920 − 1200 gives 720.
     */
    private int keyboardOffset = 0;
    /**
     * Visible frame height from the previous layout pass, compared with the current one to detect
     * the frame shrinking.
     */
    private int lastLayoutHeight;
    private boolean firstLayout = true;
    /**
     * Full layout height; zero means it is not yet known, and the layout listener then skips all
     * quick-line bar positioning.
     */
    private int fullHeight = 0;

    /**
     * Hiding the back button also restores the input's left padding so the text does not start
     * flush with the edge; showing it sets that padding to zero.
     */
    private void setSearchIconVisible(int visibility) {
        if (backButton != null) {
            backButton.setVisibility(visibility);

            updateInputPadding(visibility == View.VISIBLE);
        }
    }

    /**
     * Builds a new history entry from the submitted input. Types 7 and 6 and any title that
     * UrlUtils accepts as a URL (saved as type 3) are stored directly. Everything else becomes
     * type 2 and passes through UrlUtils.toLoadUrl with the engine code before saving. Null input
     * records nothing.
     */
    private void recordUrlInput(UrlInput urlInput, String limitSearchEngine) {
        if (urlInput == null) {
            return;
        }
            UrlInput item = new UrlInput();
            String suggestString = urlInput.getSuggestionTitle();
            String value = suggestString;

            boolean needSaveInput = false;
            // Type 7 takes its stored value from the suggestion URL, while type 6 reads the raw
            // url field instead.
            if (urlInput.getType() == 7) {
                item.type = 7;
                needSaveInput = true;
                value = urlInput.getSuggestionUrl();
            } else if (urlInput.getType() == 6) {
                item.type = 6;
                needSaveInput = true;
                value = urlInput.url;
            } else if (!TextUtils.isEmpty(suggestString) && UrlUtils.isUrl(suggestString)) {
                item.type = 3;
                needSaveInput = true;
                value = suggestString;
                if (!TextUtils.isEmpty(urlInput.url) && UrlUtils.hasScheme(urlInput.url)) {
                    value = UrlUtils.normalizeUrl(urlInput.url);
                } else if (!TextUtils.isEmpty(urlInput.url)) {
                    value = urlInput.url;
                }
            } else {
                // The title is normalized here, but on this path both title and url are later
                // replaced by the load URL returned by toLoadUrl.
                item.type = 2;
                suggestString = UrlUtils.normalizeUrl(suggestString);
                value = suggestString;
            }

            item.date = null;
            item.url = value;
            item.title = suggestString;
            item.tag = urlInput.getTag();

            // needSaveInput is true only for types 7, 6 and 3, so only type 2 goes through
            // toLoadUrl.
            if (needSaveInput) {
                InputHistoryManager.getInstance().save(item);
            } else {
                // 自动修正
                String url = UrlUtils.toLoadUrl(value, true, limitSearchEngine);

                // When toLoadUrl returns null, no history entry is written for this input.
                if (url == null) {
                    return;
                }

                item.url = url;
                item.title = url;
                InputHistoryManager.getInstance().save(item);
            }
    }

    /**
     * Hands a search keyword to onCopySuggestion.
     */
    @Override
    public void onSearch(String searchKeyWord) {
        onCopySuggestion(searchKeyWord);
    }

    /**
     * A ViewStub loses its parent once inflated, so the parent check inflates it only on the first
     * call; later calls just look up the layout again and rebind the buttons.
     */
    private void showToolLayout() {
        ViewStub stub = (ViewStub) mRootView.findViewById(R.id.url_tool_layout_stub);
        if (stub != null && stub.getParent() != null) {
            stub.inflate();
        }

        toolLayout = (LinearLayout) mRootView.findViewById(R.id.url_tool_layout);
        toolLayout.setBackgroundResource(R.color.B010);
        setupToolButtons();
    }

    /**
     * Wires the copy and share buttons and applies their colors. Copy puts the current url on the
     * clipboard, shows a toast, records the copied text and calls clearAndHide. Share is enabled
     * only while the page is not loading.
     */
    private void setupToolButtons() {
        final TextView copyBtn = (TextView) mRootView.findViewById(R.id.urlenter_copyurl);
        copyBtn.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                NewsAnalytics.onEvent("toptitlebar_copy");
                StatisticsReporter.report(PropEvent.ofEventId("click").type("search")
                        .pageName("adbox").position("copy"));
                // The older android.text.ClipboardManager API is used, hence the deprecation
                // suppression; if the service lookup returns null the click does nothing.
                android.text.ClipboardManager clipBoard = (android.text.ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipBoard == null) {
                    return;
                }
                // A null url is replaced with an empty string in the field itself, so both the
                // clipboard and ClipboardUtil receive a non-null value.
                if (url == null) {
                    url = "";
                }
                clipBoard.setText(url);

                ToastUtils.showToast(getActivity(), R.string.copy_toast_text);
                ClipboardUtil.recordCopiedText(url);
                clearAndHide();
            }
        });
        // 分享
        TextView share = (TextView) mRootView.findViewById(R.id.urlenter_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClicked();

                NewsAnalytics.onEvent("toptitlebar_share");
                StatisticsReporter.report(PropEvent.ofEventId("click").type("search")
                        .pageName("adbox").position("share"));
            }
        });

        View interval = mRootView.findViewById(R.id.interval_urlenter);
        // Uses the loading flag taken from ARG_IS_PAGE_LOADING, so share stays disabled for a page
        // that was still loading when the screen opened.
        share.setEnabled(!loading);
        copyBtn.setTextColor(ColorUtil.getColorStateList(R.color.urlenter_tool_text_color));
        share.setTextColor(ColorUtil.getColorStateList(R.color.urlenter_tool_text_color));
        copyBtn.setBackgroundResource(R.drawable.urlenter_tool_back_color);
        share.setBackgroundResource(R.drawable.urlenter_tool_back_color);

        interval.setBackgroundColor(ColorUtil.getColor(R.color.B040));
    }

    /**
     * 初始化参数
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // url and entryUrl both come from ARG_URL; with no arguments url stays null and
            // openUrl returns without changing the input.
            url = arguments.getString(ARG_URL);
            entryUrl = arguments.getString(ARG_URL);
            loading = arguments.getBoolean(ARG_IS_PAGE_LOADING);
            hotWordId = arguments.getLong(ARG_HOT_WORD_ID);
        }

        // Runs after the text watcher is attached in onActivityCreated, so the text set by openUrl
        // goes through afterTextChanged.
        openUrl(url);
        setEntryUrl(entryUrl);
        setLoading(loading);
    }

    /**
     * Only the left padding changes; top, right and bottom are read back from the view and kept as
     * they are.
     */
    private void updateInputPadding(boolean iconVisible) {
        if (urlInput == null) {
            return;
        }

        int paddingLeft = iconVisible ? 0 : ColorUtil.getDimensionPixelSize(CommonUtil.getApplication(), R.dimen.urlbar_inputbox_padding_l);
        int paddingTop = urlInput.getPaddingTop();
        int paddingRight = urlInput.getPaddingRight();
        int paddingBottom = urlInput.getPaddingBottom();

        urlInput.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public static BrowserUrlEnterFragment newInstance(String url, String title, boolean isPageLoading, long hotWordId) {
        final Bundle args = new Bundle();
        // Bundle puts are wrapped so that any exception is printed and the fragment is still
        // created with whatever arguments were stored.
        try {
            args.putString(ARG_URL, url);
            args.putString(ARG_TITLE, title);
            args.putBoolean(ARG_IS_PAGE_LOADING, isPageLoading);
            args.putLong(ARG_HOT_WORD_ID, hotWordId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final BrowserUrlEnterFragment fragment = new BrowserUrlEnterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser_enter_url;
    }

    @SuppressLint("ResourceAsColor")
    public void applyNightMode(Boolean nightMode) {
        if (tabStrip != null) {
            tabStrip.setNightModel(nightMode);
        }

        if (backButton != null) {
            backButton.setSelected(nightMode);
        }

        urlInput.setHintTextColor(ColorUtil.getColor(R.color.C030));
        urlInput.setTextColor(ColorUtil.getColor(R.color.C010));
        actionText.setTextColor(ColorUtil.getColorStateList(R.color.btn_browser_go_empty_color));
        // The overlay is deselected regardless of the nightMode argument.
        overlayView.setSelected(false);

        suggestList.setBackgroundColor(ColorUtil.getColor(R.color.B010));
        if (slidingLayout != null)
            slidingLayout.setBackgroundColor(ColorUtil.getColor(R.color.B010));

        TextView folderName = (TextView) mRootView.findViewById(R.id.urlenter_foldername);
        if (folderName != null) {
            folderName.setTextColor(ColorUtil.getColor(R.color.C010));
        }

        ImageView folderBackIcon = (ImageView) getActivity().findViewById(R.id.urlenter_folder_back_icon);
        if (folderBackIcon != null) {
            folderBackIcon.setImageResource(R.drawable.public_back);
        }

        TextView title = (TextView) getActivity().findViewById(R.id.url_folder_back_text);
        if (title != null) {
            title.setTextColor(ColorUtil.getColorStateList(R.color.urlenter_folder_back_color));
        }

        TextView copyBtn = (TextView) mRootView.findViewById(R.id.urlenter_copyurl);
        if (copyBtn != null) {
            copyBtn.setTextColor(ColorUtil.getColorStateList(R.color.urlenter_tool_text_color));
            copyBtn.setBackgroundResource(R.drawable.urlenter_tool_back_color);
        }

        View intervalView = mRootView.findViewById(R.id.interval_urlenter);
        if (intervalView != null) {
            intervalView.setBackgroundColor(ColorUtil.getColor(R.color.B040));
        }
        TextView shareTxt = (TextView) mRootView.findViewById(R.id.urlenter_share);
        if (shareTxt != null) {
            shareTxt.setBackgroundResource(R.drawable.urlenter_tool_back_color);
            shareTxt.setTextColor(ColorUtil.getColorStateList(R.color.urlenter_tool_text_color));
        }

        if (toolLayout != null) {
            toolLayout.setBackgroundResource(R.color.B010);
        }

        View searchTitle = mRootView.findViewById(R.id.brosersearch_relativelayout);
        if (searchTitle != null) {
            searchTitle.setBackgroundColor(ColorUtil.getColor(R.color.B010));
        }

        if (goButton != null) {
            goButton.setImageDrawable(ColorUtil.getDrawable(R.drawable.public_delete));
        }
    }

    /**
     * Switches the action button and lists for the trimmed text. Non-empty text shows the go
     * button and suggestion list and hides the pager; empty text restores the cancel label, hides
     * the go button and suggestions and shows the history pager. For example "   " trims to empty
     * and takes the cancel branch. Null text changes nothing.
     */
    private void updateGoButton(String text) {
        if (text == null) {
            return;
        }

        text = text.trim();
        //确定按钮
        if (!TextUtils.isEmpty(text)) {
            actionText.setText(R.string.url_enter_to_page);
            actionText.setTextColor(ColorUtil.getColorStateList(R.color.btn_browser_visit_or_search_color));
            // URL-like text keeps the current engine icon, fetching the engine first if none is
            // set; other text hides the back button and shows the small search icon.
            if (UrlUtils.isUrl(text)) {
                actionText.setText(R.string.url_enter_to_page);
                actionText.setTextColor(ColorUtil.getColorStateList(R.color.btn_browser_visit_or_search_color));
                //设置placeholder的icon
                if (searchEngine != null) {
                    reloadIcon(searchEngine.img);
                } else {
                    refreshSearchEngine();
                }

            } else {
                actionText.setText(R.string.url_enter_search);
                actionText.setTextColor(ColorUtil.getColorStateList(R.color.btn_browser_visit_or_search_color));
                setSearchIconVisible(View.GONE);
                searchIcon.setImageResource(R.drawable.search_icon_small_search);
            }
            goButton.setVisibility(View.VISIBLE);
            suggestList.setVisibility(View.VISIBLE);
            slidingLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            clearImg.setVisibility(View.GONE);

        } else {
            //文字恢复成取消
            actionText.setText(R.string.url_enter_cancle);
            actionText.setTextColor(ColorUtil.getColorStateList(R.color.btn_browser_go_empty_color));

            if (searchEngine != null) {
                reloadIcon(searchEngine.img);
            } else {
                refreshSearchEngine();
            }

            goButton.setVisibility(View.GONE);
            //开启历史输入记录，才显示搜索icon

            if (SearchConfig.isLocalHistoryEnabled()) {
                clearImg.setVisibility(View.VISIBLE);
            }

            suggestList.setVisibility(View.GONE);
            slidingLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (s == null) {
            return;
        }

        dismissGuide();
        String text = s.toString().trim();
        //当且仅当有输入以及应该显示suggest列表的时候才进行更新
        if (text.length() > 0 && shouldShowSuggest) {
            urlInput.setupSuggestionList();
            if (!listHideEnabled) {
                slidingLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
            }
            shouldShowSuggest = false;
        }

        listHideEnabled = true;
        if (text.length() == 0) {
            shouldShowSuggest = true;
        }

        if (toolLayout != null) {
            toolLayout.setVisibility(View.GONE);
        }

        if (searchHandler == null) {
            searchHandler = new Handler();
        }

        // Dropping the pending runnable before posting debounces input: edits at 0, 100 and 200 ms
        // give a single applyText at 350 ms. The runnable reads the Editable when it runs, so it
        // sees the latest text.
        searchHandler.removeCallbacksAndMessages(null);
        searchHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (urlInput != null) {
                    urlInput.applyText(s);
                }
            }
        }, 150);

        updateGoButton(text);
        //同步关键字
        searchHint = text;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        wholeLayout = (UrlEnterRelativeLayout) mRootView.findViewById(R.id.brosersearch_wholelayout);

        folderBackLayout = (RelativeLayout) mRootView.findViewById(R.id.url_folder_back);

        viewPager = (LockableViewPager) mRootView.findViewById(R.id.url_enter_pager);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        tabStrip = (PagerSlidingTabStrip) mRootView.findViewById(R.id.url_pager_sliding_tab);
        overlayView = mRootView.findViewById(R.id.url_enter_ll);
        searchIcon = (ImageView) mRootView.findViewById(R.id.search_engine_icon);
        titleBar = mRootView.findViewById(R.id.enter_icon_ll);
        backButton = (ImageView) mRootView.findViewById((R.id.search_icon_change));
        contentLayout = (LinearLayout) mRootView.findViewById(R.id.layout_transparent);

        actionText = (TextView) mRootView.findViewById(R.id.browser_go_btn);
        goButton = (ImageView) mRootView.findViewById(R.id.browser_clear_img);
        clearImg = (ImageView) mRootView.findViewById(R.id.speech_search_icon);
        suggestList = (CustomListView) mRootView.findViewById(R.id.url_tip_listview);
        urlInput = (UrlInputView) mRootView.findViewById(R.id.url);
        quickLineBar = (QuickLineBarLayout) mRootView.findViewById(R.id.enter_url_bottom);
        quickLineBar.bind(urlInput, QuickLineConfig.getDefaultItems());
        stubView = (ViewStub) mRootView.findViewById(R.id.searchengine_stub);
        slidingLayout = mRootView.findViewById(R.id.url_pager_sliding_layout);
    }

    public void setSuggestionListView(CustomListView listView) {
        // Null list views are ignored, as are calls made before initView has set the input view.
        if (listView != null && urlInput != null) {
            urlInput.setListView(listView);
        }
    }

    @Override
    protected void refreshSuggestions() {
        if (AbsBrowserSearchFragment.sRequestCode == 0) {
            urlInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            try {
                int flags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                urlInput.setInputType(flags);
            } catch (NoSuchFieldError e) {
                urlInput.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        pagerAdapter = new UrlPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        titleBar.setOnClickListener(clickListener);
        contentLayout.setOnClickListener(clickListener);

        refreshSearchEngine();
        actionText.setOnClickListener(clickListener);
        goButton.setOnClickListener(clickListener);
        clearImg.setOnClickListener(clickListener);
        urlInput.addTextChangedListener(this);
        urlInput.setUrlInputListener(this);
        urlInput.setPreImeKeyeventListener(this);
        quickLineBar.setVisibility(View.VISIBLE);

        urlInput.setHint(R.string.default_web_title);
        urlInput.setListView(suggestList);
        suggestList.setVisibility(View.GONE);
        refreshSuggestions();

        readArguments();
        wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // Any scroll state change detaches the layout listener for 200 ms and hides the keyboard,
        // so the keyboard closing does not move the quick-line bar. A non-idle state also drops
        // pending delayHandler work.
        suggestList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                resetGlobalLayoutListener();
                hideKeyboard();
                if(i != 0){
                    if(delayHandler != null){
                        delayHandler.removeCallbacksAndMessages(null);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topSearchShown = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Rect r = new Rect();
        wholeLayout.getWindowVisibleDisplayFrame(r);

        if(firstLayout){
            firstLayout = false;
            fullHeight = wholeLayout.getHeight();
        }
    }

    @Override
    public void onDestroyView() {
        if(delayHandler != null){
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        if (wholeLayout != null) {
            wholeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        super.onDestroyView();
        dismissGuide();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void openUrl(String url) {
        if (url == null || urlInput == null) {
            return;
        }

        this.url = url;
        // Makes the next suggestion refresh in afterTextChanged also hide the history pager.
        listHideEnabled = false;
        if (TextUtils.isEmpty(url)) {
            urlInput.setText("");
        } else {
            SearchEngineBO engine = SearchEngineHelper.getSearchEngine(url);
            if (SearchEngineHelper.isSearchResultUrl(engine, url)) {
                shouldShowSuggest = true;
                url = SearchEngineHelper.getSearchKeyword(engine, url);
                topSearchShown = true;
            } else {
                topSearchShown = false;
            }

            urlInput.setText(url);
            actionText.setText(R.string.url_enter_cancle);
            actionText.setTextColor(ColorUtil.getColorStateList(R.color.btn_browser_go_empty_color));

            if (topSearchShown) {
                //根据地址，设置固定的搜索图标，搜索引擎， 以及搜索icon等
                setSearchEngine(engine);

                // When the fixed engine's URL differs from the home URL, the title bar stops
                // reacting to clicks and the back button is hidden.
                if (!TextUtils.equals(this.searchEngine.url, HomePageHelper.getHomeUrl())) {
                    titleBar.setOnClickListener(null);
                    setSearchIconVisible(View.GONE);
                }

                // An empty extracted keyword shows the tool row instead of suggestions.
                if (TextUtils.isEmpty(url)) {
                    showToolLayout();
                    suggestList.setVisibility(View.GONE);
                } else {
                    urlInput.setSelection(urlInput.length());
                    suggestList.setVisibility(View.VISIBLE);
                }
            } else {
                urlInput.selectAll();
                showToolLayout();
                toolLayout.setVisibility(View.VISIBLE);
                suggestList.setVisibility(View.GONE);
                wholeLayout.setBackgroundColor(ColorUtil.getColor(R.color.color_80000000));
            }
        }
    }

    /**
     * Its pending messages are cleared in onPause and on list scrolling, and it is set to null in
     * onDestroyView, so every use is null-checked.
     */
    private Handler delayHandler = new Handler();

    @Override
    public void onClickConfirmBtn(UrlInput urlInput) {
    }

    @Override
    public void onSelect(UrlInput urlInput) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so the keyboard is hidden once a page swipe
        // settles.
        if(state == 0){
            hideKeyboard();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        viewPager.setCurrentItem(0);
        dismissGuide();
        if(delayHandler != null){
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (suggestList != null && suggestList.getAdapter() instanceof SuggestionsAdapter) {
            ((SuggestionsAdapter) suggestList.getAdapter()).cancelPendingMessages();
        }
    }

    @Override
    public void onResume() {
        // Colors are reapplied with nightMode false on every resume before the input takes focus
        // again.
        super.onResume();
        applyNightMode(false);
        requestInputFocus();
    }

    /**
     * 弹出键盘
     */
    public void requestInputFocus() {
        // Focus is taken at once, but the keyboard is requested 200 ms later; any exception from
        // showSoftInput is only printed.
        if (urlInput != null) {
            urlInput.requestFocus();
            urlInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (inputMethodManager != null) {
                        try {
                            inputMethodManager.showSoftInput(urlInput, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 200);
        }
    }

    /**
     * The reference is cleared so repeated calls do nothing.
     */
    private void dismissGuide() {
        if (guide != null) {
            guide.dismiss();
            guide = null;
        }
    }


    /**
     * Estimates keyboard height on each layout pass. The visible height is the frame's bottom
     * minus its top, less the status bar when the frame starts at zero and the context is an
     * Activity. In portrait, a visible height at or above fullHeight hides the bar; otherwise the
     * difference becomes keyboardOffset and the bar is shown above it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (layoutListenerPaused || !isAdded()) {
                return;
            }

            int curHeight = 0;
            if (wholeLayout != null) {
                Rect r = new Rect();
                wholeLayout.getWindowVisibleDisplayFrame(r);
                curHeight = r.bottom - r.top;

                if (r.top <= 0) {
                    Context context = wholeLayout.getContext();
                    if (context instanceof Activity) {
                        curHeight -= PopNewsScreenUtil.getStatusBarHeight(context);
                    }
                }
                fullHeight = wholeLayout.getHeight();
            }
            if (fullHeight != 0) {
                Configuration configuration = ColorUtil.getConfiguration(CommonUtil.getApplication());
                if (configuration != null && Configuration.ORIENTATION_LANDSCAPE != configuration.orientation) {
                    if (curHeight >= fullHeight) {
                        setBottomBarVisible(false);
                    } else {
                        keyboardOffset = fullHeight - curHeight;
                        setBottomBarVisible(true);
                        // When the frame shrinks further between passes, with a previous height
                        // above zero and below full, the offset is computed again from the current
                        // height.
                        if (curHeight < lastLayoutHeight && lastLayoutHeight > 0 && lastLayoutHeight < fullHeight) {
                            keyboardOffset = fullHeight - curHeight;
                            setBottomBarVisible(true);
                        }
                    }
                }
            }
            lastLayoutHeight = curHeight;
            // Orientation is read from the application context rather than the fragment's own
            // resources.
            if (landscapeCheckPending) {
                Configuration configuration = ColorUtil.getConfiguration(CommonUtil.getApplication());
                if (configuration != null) {
                    if (Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
                        hideKeyboard();
                        quickLineBar.setVisibility(View.GONE);
                        landscapeCheckPending = false;
                    } else {
                        landscapeCheckPending = true;
                    }
                }
            }
        }
    };

    @SuppressLint("NewApi")
    public void setBottomBarVisible(boolean visible) {
        if (visible) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) quickLineBar.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, keyboardOffset);
            quickLineBar.setLayoutParams(layoutParams);
            quickLineBar.setVisibility(View.VISIBLE);
        } else {
            if (quickLineBar.isShown())
                quickLineBar.setVisibility(View.GONE);
        }
    }

    
    @SuppressLint("NewApi")
    public void resetGlobalLayoutListener() {
        wholeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        quickLineBar.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }
        }, 200);
    }

    @TargetApi(16)
    @Override
    public void onPreImeKeyEvent(KeyEvent event) {
        if (event == null) {
            return;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                wholeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                quickLineBar.setVisibility(View.GONE);
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    }

    @Override
    protected void onSearchInput(UrlInput urlInput) {
        recordUrlInput(urlInput, getSearchEngineCode());
        if (InputHistoryManager.getInstance().getRecordCount() > MAX_RECORD_COUNT) {
            InputHistoryManager.getInstance().trimRecords(TRIM_RECORD_COUNT);
        }
    }

    public void onShareClicked() {
    }

    public void setInputLocked(boolean locked) {
        // Locks or unlocks swiping on the pager.
        viewPager.setLocked(locked);
    }

    /**
     * Serves the single history page. Position 0 reuses the existing list fragment, updating it
     * with hotWordId through setEntryTime, or creates one the first time. Any other position
     * returns null, which the count from PAGE_TITLES keeps unreachable.
     */
    protected final class UrlPagerAdapter extends FragmentPagerAdapter {

        public UrlPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return PAGE_TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (listFragment != null) {
                        listFragment.setEntryTime(hotWordId);
                        return listFragment;
                    }
                    listFragment = new UrlEnterListFragment(BrowserUrlEnterFragment.this, activity, hotWordId);
                    return listFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return PAGE_TITLES.length;
        }
    }
}
