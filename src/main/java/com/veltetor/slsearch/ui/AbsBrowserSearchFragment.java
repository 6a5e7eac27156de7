/*
 * Base fragment for the browser's search input page. It shows the current engine's icon, forwards
 * typing to the quick-line bar, and turns each submitted entry into either a page load or a
 * recommendation action. Entries come from the go button, the keyboard action or the input view's
 * callbacks, and all reach dispatchInput through onAction or onClickAssociationBtn. dispatchInput
 * sends type 7 items to handleRecommendClick and every other type to handleSearchInput. Both paths
 * open a page through BrowserLauncher, close the search page, pass the entry to the subclass hook
 * onSearchInput and report statistics; submitInput and the clear button expect subclasses to have
 * assigned urlInput and actionText first.
 */
package com.veltetor.slsearch.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltetor.browser.R;
import com.veltetor.browser.webframe.DoubleJumpManager;
import com.beltemex.permission.StoragePermissionManger;
import com.veltetor.slsearch.bean.JumpBean;
import com.veltetor.slsearch.bean.SearchEngineBO;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.view.AbsUrlInputView;
import com.veltetor.slsearch.view.CustomListView;
import com.veltetor.slsearch.view.QuickLineBarLayout;
import com.veltetor.utils.UrlUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.seltarel.light2345.baseservice.base.BaseFragment;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.beltemex.absservice.service.BrowserLauncher;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.utils.ColorUtil;

/**
 * 浏览器搜索fragment， 封装公共渲染逻辑
 */
public abstract class AbsBrowserSearchFragment extends BaseFragment implements AbsUrlInputView.UrlInputListener, TextWatcher {
    /**
     * Static, so one counter is shared by every instance of every subclass; nothing in this class
     * changes it.
     */
    protected static int sRequestCode = 0;
    protected static final String TAG = "AbsBrowserSearchFragment";
    protected ImageView backButton;
    protected ImageView goButton;
    protected TextView actionText;
    protected View overlayView;
    protected ImageView clearImg;
    protected CustomListView suggestList;
    protected View titleBar;
    protected LinearLayout contentLayout;
    protected ImageView searchIcon;
    protected AbsUrlInputView urlInput;
    protected InputMethodManager inputMethodManager;
    protected boolean shouldShowSuggest = true;
    /**
     * Set by the host through setLoading; this class only stores the flag.
     */
    protected boolean loading = false;
    protected String entryUrl;
    protected View dividerView;
    protected String searchHint;
    protected Activity activity;
    protected QuickLineBarLayout quickLineBar;

    /**
     * Read by reportSearchStat, which sends a second analytics event for submitted addresses while
     * it is true; this class never assigns it.
     */
    protected boolean topSearchShown;

    protected ViewStub stubView;

    /**
     * Re-reads the current engine from SearchEngineHelper and reloads its icon, replacing any
     * engine set earlier through setSearchEngine.
     */
    protected void refreshSearchEngine() {
        searchEngine = com.veltetor.slsearch.helper.SearchEngineHelper.getCurrentEngine();
        reloadIcon(searchEngine.img);
    }

    /**
     * Null until refreshSearchEngine or setSearchEngine runs; reportSearchStat treats null the
     * same as an engine whose code is empty.
     */
    protected SearchEngineBO searchEngine = null;

    protected abstract void refreshSuggestions();

    protected abstract void onSearchInput(UrlInput urlInput);

    protected abstract void openUrl(String url);

    /**
     * Engine template handed to UrlUtils.toLoadUrl and URLUtil.composeSearchUrl; in
     * handleSearchInput its "%s" placeholder is replaced by the unwrapped suggestion word.
     */
    public String getSearchEngineCode() {
        return com.veltetor.slsearch.helper.SearchEngineHelper.getSearchUrl();
    }

    /**
     * A null argument is ignored, so an earlier entry address is never overwritten with null.
     */
    public void setEntryUrl(String url) {
        if (null != url) {
            entryUrl = url;
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Null is ignored, leaving the current engine and icon unchanged.
     */
    protected void setSearchEngine(SearchEngineBO bean) {
        if (null == bean) {
            return;
        }
        searchEngine = bean;
        reloadIcon(bean.img);
    }

    protected void reloadIcon(String link) {
        // Glide loads the engine image into searchIcon, with search_icon_small_search passed as
        // the local drawable and no callback.
        GlideUtil.loadImageWithOverrideCallback(CommonUtil.getApplication(), link, searchIcon, R.drawable.search_icon_small_search, null);
    }

    public AbsCallback callback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {

        }
    };

    /**
     * Forwards each edit to the quick-line bar only while it is visible, so a hidden bar is not
     * updated.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != quickLineBar && quickLineBar.isShown()) {
            quickLineBar.onInputTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onDismiss() {

    }

    /**
     * Drops the suggestion list held by the input view once the fragment is destroyed; the null
     * check covers a view that was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != urlInput) {
            urlInput.clearSuggestions();
        }
    }

    /**
     * Stores the host for hideKeyboard and the private handlers, which return early while it is
     * still null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    // 用户点击事件监听器
    protected final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes by view id: clear empties the box and reports "clear", go submits as if the
            // keyboard action was pressed, and the transparent overlay closes the page.
            int id = v.getId();// 返回当前控件的id
            if (id == R.id.browser_clear_img) {
                // 清空地址栏文字内容
                urlInput.setText("");
                NewsAnalytics.onEvent("clearTtB");

                StatisticsReporter.report(PropEvent.ofEventId("click")
                        .type("search")
                        .pageName("input")
                        .position("clear"));

            } else if (id == R.id.browser_go_btn) {
                submitInput();
            } else if (id == R.id.layout_transparent) {
                clearAndHide();
            }
        }
    };

    /*************************
     * 点击软键盘上的完成按钮进行处理
     ***********************************/
    public void submitInput() {
        // Trimmed once and captured as final for the delayed runnable, so edits made during the
        // 200 ms wait do not change what is searched.
        final String text = urlInput.getText().toString().trim();
        // 输入为空或按钮文字为取消时，返回浏览器页
        if (TextUtils.isEmpty(text) || TextUtils.equals(actionText.getText(), ColorUtil.getString(R.string.url_enter_cancle))) {
            // Empty input, or an action label equal to the cancel string, means leave: the
            // keyboard is hidden and the search page closes 200 ms later, but only if
            // checkActivity still accepts the activity.
            hideKeyboard();
            // 延时200ms后返回
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ContextUtils.checkActivity(getActivity())) {
                        BrowserLauncher.closeSearchPage(getActivity());
                    }
                }
            }, 200);
            NewsAnalytics.onEvent("cancelTtB");

            return;
        }

        hideKeyboard();
        // 延时200ms后发起搜索
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Worked case: typing "news" builds a UrlInput of type 3 with url and title
                // "news"; type 3 is not 7, so dispatchInput sends it to handleSearchInput.
                UrlInput urlInput1 = new UrlInput();
                urlInput1.type = 3;
                urlInput1.url = text;
                urlInput1.title = text;

                onAction(urlInput1);
                StatisticsReporter.report(PropEvent.ofEventId("click")
                        .type("search")
                        .pageName("input")
                        .position("search"));

            }
        }, 200);

    }

    /**
     * 清除搜索栏并且收起软键盘
     */
    public void clearAndHide() {
        // Hides the keyboard before clearing and closing, and still closes the page when urlInput
        // was never set.
        hideKeyboard();
        if (null != urlInput) {
            urlInput.setText("");
        }
        BrowserLauncher.closeSearchPage(getActivity());
    }

    /**
     * 分发输入框内的请求
     */
    @Override
    public void onAction(UrlInput urlInput) {
        if (urlInput == null) {
            return;
        }
        dispatchInput(urlInput);
    }

    /**
     * History hook: entries reach onSearchInput only when BrowserLauncher.useInprivate() returns
     * false.
     */
    public void maybeHandleInput(UrlInput info) {
        if (info == null) {
            return;
        }
        if (!BrowserLauncher.useInprivate()) {
            onSearchInput(info);
        }
    }

    @Override
    public void onCleanHistory() {

    }

    /**
     * Shared end of recommendation clicks. It opens the built URL if it is non-empty, closes the
     * search page, then reports and records the entry, and does nothing while no activity is
     * attached.
     */
    private void searchAndOpen(String searchText, UrlInput urlInput1) {
        if (activity == null) {
            return;
        }
        String content = buildSearchUrl(searchText);
        if (!TextUtils.isEmpty(content)) {
            BrowserLauncher.showWeb(getActivity(), content);
        }
        // 收起输入框
        clearAndHide();
        reportSearchStat(searchText);
        maybeHandleInput(urlInput1);
    }

    // 处理搜索请求
    private void handleSearchInput(UrlInput urlInput1) {
        try {
            if (activity == null || urlInput1 == null) {
                return;
            }
            // getSearchText picks the text from url and title. Recording and reporting run before
            // the network check, so they also happen when the offline toast is shown.
            String searchText = urlInput1.getSearchText(urlInput1.getUrl(), urlInput1.getTitle());
            maybeHandleInput(urlInput1);
            reportSearchStat(searchText);
            // A suggestion that starts with the suggest_search_pre string and ends with
            // suggest_search_postfix is unwrapped to the part between the curly quotes; for prefix
            // + “cats” + postfix the substring is "cats". This branch skips the network check.
            if (searchText != null
                    && searchText.startsWith(CommonUtil.getApplication().getString(R.string.suggest_search_pre))
                    && searchText.endsWith(activity.getString(R.string.suggest_search_postfix))) {

                final int fromIndex = 0;
                int quoteIndexBegin = searchText.indexOf("\u201c", fromIndex);
                int quoteIndexEnd = searchText.indexOf("\u201d", quoteIndexBegin);
                // With no opening quote, indexOf gives -1 and the search starts at the string's
                // beginning. With no closing quote, substring throws and the catch below swallows
                // it, so no page opens.
                searchText = searchText.substring(quoteIndexBegin + 1, quoteIndexEnd).trim();
                String content = URLUtil.composeSearchUrl(searchText, getSearchEngineCode(), "%s");
                 BrowserLauncher.showWeb(getActivity(), content);
                // 收起输入框
                clearAndHide();
                return;
            } else {
                // Without a connection only a toast is shown and the search page stays open.
                if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                    ToastUtils.showToast(CommonUtil.getApplication(), R.string.net_no_geili);
                    return;
                }
                String content = buildSearchUrl(searchText);
                if (!TextUtils.isEmpty(content)) {
                     BrowserLauncher.showWeb(getActivity(), content);
                }
                // 收起输入框
                clearAndHide();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请权限后处理下载链接
     *
     * @param urlInput
     * @param downloadUrl
     */
    private void openDownloadWithPermission(UrlInput urlInput, String downloadUrl) {
        // Storage permission is requested only from a FragmentActivity host; with any other host
        // the download click does nothing.
        if (!(activity instanceof FragmentActivity)) return;
        StoragePermissionManger.getInstance().requestStoragePermission(activity, false, () -> {
            // The permission SDK's storage request (CommonPermissionSdkHelper)
            // asks for the same storage permission granted here: the callback runs now.
            new DownloadPermissionCallback(this, urlInput, downloadUrl).onPermissionSuccess();
        });
    }

    // 处理推荐词及GO按钮的请求
    private void handleRecommendClick(UrlInput urlInput) {
        if (urlInput == null) {
            return;
        }

        // The click rule picks the action: empty means search, "download" means a
        // permission-guarded download, and anything else, including "deeplink", follows the
        // JumpBean.
        String recomOpenRuleByClickType = urlInput.getRecomOpenRuleByClickType();
        if (TextUtils.isEmpty(recomOpenRuleByClickType)) {
            // This path returns before the analytics below, so plain searches send no operate
            // event.
            String searchText = urlInput.getSearchText(urlInput.getAssociationUrl(), urlInput.getTitle());
            searchAndOpen(searchText, urlInput);
            hideKeyboard();
            return;
        }

        if (TextUtils.equals(recomOpenRuleByClickType, "download")) {
            String downloadUrl = urlInput.getRecomUrlByClickType();
            // An empty or invalid download address falls back to searching the item's title.
            if (TextUtils.isEmpty(downloadUrl) || !UrlUtils.isValidUrl(downloadUrl)) {
                searchAndOpen(urlInput.getTitle(), urlInput);
            } else {
                openDownloadWithPermission(urlInput, downloadUrl);
            }
        } else {
            // key预判deepLink跳转
            if (TextUtils.equals(recomOpenRuleByClickType, "deeplink")) {
                // Deep links only arm DoubleJumpManager with the target package; any page that
                // opens comes from the JumpBean below.
                openDeepLink(urlInput.getDeepLinkJumpPackageName());
            }
            JumpBean jumpBean = urlInput.getRecomJumpByClickType();
            // A jump to a web page loads jumpBean.url and a jump to a search word searches
            // jumpBean.title; any other jump opens nothing here.
            if (jumpBean != null && jumpBean.toBrowserWeb()) {
                searchAndOpen(jumpBean.url, urlInput);
            } else if (jumpBean != null && jumpBean.toSearchWord()) {
                searchAndOpen(jumpBean.title, urlInput);
            }
            if (jumpBean != null) {
                // The rule is replaced by the jump type for the event name. With no JumpBean it
                // becomes empty and the detailed event is skipped.
                recomOpenRuleByClickType = "" + jumpBean.type;
            } else {
                recomOpenRuleByClickType = "";
            }
        }

        hideKeyboard();
        NewsAnalytics.onEvent("search_click_operate");
        String analysisAction = "";
        // Worked case: clickType 2, title "Maps" and jump type 5 send
        // "search_click_btn_operate_Maps_5", and a download click ends in "_download". A clickType
        // other than 1 or 2 sends only the generic event.
        if (urlInput.clickType == 1) {
            analysisAction = "search_click_item_operate";
        } else if (urlInput.clickType == 2) {
            analysisAction = "search_click_btn_operate";
        }
        if (!TextUtils.isEmpty(analysisAction) && !TextUtils.isEmpty(recomOpenRuleByClickType)) {
            NewsAnalytics.onEvent(analysisAction + "_" + urlInput.getTitle()+"_"+recomOpenRuleByClickType);
        }
    }

    // 搜索事件统计
    private void reportSearchStat(String content) {
        // Search words report the click only when no engine code is known. Addresses send the
        // visit event, plus a second one while topSearchShown is true, and only with an activity
        // attached.
        if (UrlUtils.isSearchText(content)) {
            if (searchEngine == null || TextUtils.isEmpty(searchEngine.code)) {
                StatisticsReporter.report(PropEvent.ofEventId("click")
                        .type("search")
                        .pageName("input")
                        .position("search"));
            }
        } else if (activity != null) {
            NewsAnalytics.onEvent("toptitlebar_search_fangwen", "web_page");
            if (topSearchShown) {
                NewsAnalytics.onEvent("topsearchview_toptitlebar_search_fangwen");
            }
        }
    }

    private String buildSearchUrl(String text) {
            // Delegates to UrlUtils.toLoadUrl with the current engine template; callers skip
            // loading when the result is empty.
            return UrlUtils.toLoadUrl(text, true, getSearchEngineCode());
    }

    /******************
     * 根据不同的输入框的类型分别进行处理
     ******************/
    private void dispatchInput(UrlInput urlInput) {
        if (urlInput == null) {
            return;
        }
        // Type 7 marks a recommendation item with its own open rule; every other type, including 3
        // from submitInput, is handled as search text.
        if (urlInput.getType() == 7) {
            handleRecommendClick(urlInput);
        } else {
            handleSearchInput(urlInput);
        }
    }

    private void openDeepLink(String jumpPkg) {
        // Resets the manager before setting the package, so no earlier jump state carries into
        // this one.
        DoubleJumpManager.getInstance().reset();
        DoubleJumpManager.getInstance().setJumpPackage(jumpPkg);
    }

    @Override
    public void onCopySuggestion(String text) {
        // Null is ignored. Otherwise the suggestion replaces the text, the cursor moves to its end
        // and the keyboard is requested, with failures only logged.
        if (text != null) {
            urlInput.setText(text);
            Selection.setSelection(urlInput.getText(), text.length());
            if (inputMethodManager != null) {
                try {
                    inputMethodManager.showSoftInput(urlInput, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClickAssociationBtn(UrlInput urlInput) {
        // Association button clicks take the same route as onAction without its null check;
        // dispatchInput repeats that check.
        dispatchInput(urlInput);
    }

    // 输入框收起软键盘
    public void hideKeyboard() {
        // Needs an attached activity, an active input method and a focused view with a window
        // token; if any of these is missing the call does nothing.
        if (getHostActivity() == null) {
            return;
        }
        if ((inputMethodManager != null) && inputMethodManager.isActive() && getHostActivity().getCurrentFocus() != null) {
            if (getHostActivity().getCurrentFocus().getWindowToken() != null) {
                try {
                    inputMethodManager.hideSoftInputFromWindow(getHostActivity().getCurrentFocus().getWindowToken(),
                            0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isTopSearchShown() {
        return topSearchShown;
    }

    public Activity getHostActivity() {
        return activity;
    }

    public SearchEngineBO getSearchEngine() {
        return searchEngine;
    }


    // 屏幕方向改变时，收起软键盘
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both landscape and portrait hide the keyboard; an undefined orientation leaves it as it
        // is.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //代表当前为横屏
            hideKeyboard();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //代表当前为竖屏
            hideKeyboard();
        }
    }



}
