/*
 * Drives the browser's address bar. On a search-engine results page it shows the extracted keyword
 * and a search button; otherwise it shows the page title and a refresh icon that can be swapped
 * for a stop icon. One onClick handler routes taps to the address-entry screen, a reload or stop
 * of the current tab, or a re-search. The adsBlockActive state decides whether the left icon shows
 * a favicon or toggles a popup with block counts, which a delayed handler message closes. Views
 * are bound in onFinishInflate, and the other methods assume that has already run.
 */
package com.veltetor.browser.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltetor.browser.R;
import com.veltetor.browser.adblock.AdBlockSettings;
import com.veltetor.browser.tab.ITab;
import com.veltetor.browser.webframe.WebFrameController;
import com.veltetor.slsearch.bean.SearchEngineBO;
import com.veltetor.slsearch.ui.BrowserUrlEnterActivity;
import com.veltetor.slsearch.helper.SearchEngineHelper;
import com.alneria.util.ClickGuard;
import com.zensanor.commonlib.utils.ContextUtils;
import com.veltetor.utils.UrlUtils;
import com.veltetor.utils.HandlerUtils;
import com.alneria.util.ScreenUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.UIUtils;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.beltemex.absservice.service.BrowserLauncher;
import com.beltemex.absservice.news.NewsAnalytics;

/**
 * @ Describe  导航栏布局基类
 */

public class NavigationBarBase extends RelativeLayout implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {

    public static final String TAG = "NavigationBarBase";
    protected ImageView urlbarRight;
    protected ImageView urlbarLeft;
    protected TextView urlText;
    protected TextView adsBlockCount;
    //搜索按钮，搜索结果页时显示
    protected TextView searchButton;
    protected ImageView speechIcon;
    protected TitleBar titleBar;
    /**
     * True from showAdsBlockCount until resetAdsBlockInfo; while true, updateFavicon leaves the
     * left icon alone and taps on that icon toggle the ads popup.
     */
    protected boolean adsBlockActive;
    private View adsBlockBackground;
    /**
     * Non-null only while a popup exists; every dismiss path sets it back to null, so isShowing
     * checks on it stay meaningful.
     */
    private PopupWindow adsMenuPopup;
    /**
     * Created in onFinishInflate; carries only the delayed MSG_DISMISS_ADS_MENU message.
     */
    private HandlerUtils.MessageHandler handler;
    private static final int MSG_DISMISS_ADS_MENU = 1;
    /**
     * Used both for the popup's auto-dismiss and for restoring the title after the first-block
     * notice.
     */
    private static final long DISMISS_DELAY_MS = 5000;
    /**
     * Set while the hide animation runs so a second hide request cannot start another animation;
     * cleared when onAnimationEnd dismisses the popup.
     */
    private boolean adsMenuHiding = false;
    /**
     * Kept so updateUrlBar can reapply the selected state after it swaps the background drawable.
     */
    private boolean nightMode = false;

    public NavigationBarBase(Context context) {
        super(context);
    }

    public NavigationBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the image changes; resetRefreshIcon or updateUrlBar puts the refresh drawable back.
     */
    public void showStopIcon() {
        urlbarRight.setImageDrawable(getResources().getDrawable(R.drawable.btn_titlebar_stop));
    }

    //更新地址栏显示
    public void updateUrlBar(ITab tab, String title) {
        // A null tab leaves the url empty, and an empty url is then treated as an ordinary page.
        String url = "";
        if (null != tab) {
            url = tab.getUrl();
        }
        SearchEngineBO search = SearchEngineHelper.getSearchEngine(url);
        boolean isSearch = false;
        // Both conditions are needed. If an engine matches but the url is not one of its result
        // pages, the bar falls back to the refresh layout.
        if (SearchEngineHelper.isSearchResultUrl(search, url) && search != null) {
            isSearch = true;
        }
        if (isSearch) {
            //是搜索引擎 搜索结果
            if (search != null) {
                // On a results page the keyword replaces the caller's title, and an empty keyword
                // falls back to the default web title.
                title = SearchEngineHelper.getSearchKeyword(search, url);
                if(TextUtils.isEmpty(title)){
                    title = getResources().getString(R.string.default_web_title);
                }
            }
            // The search layout hides the right icon and shows the search button, but leaves the
            // speech icon as it is. The other branch hides the speech icon explicitly.
            urlbarRight.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            // Reapplied because the new background is a selector that reads the night state from
            // the selected flag.
            setSelected(nightMode);
            setBackgroundResource(R.drawable.bg_web_top_bar);
        } else {
            //浏览/下载设置为刷新按钮
            urlbarRight.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            speechIcon.setVisibility(View.GONE);
            urlbarRight.setImageDrawable(getResources().getDrawable(R.drawable.btn_titlebar_refresh));
            setSelected(nightMode);
            setBackgroundResource(R.drawable.home_topbar);
        }

        // An empty title is resolved from the tab inside updateTitle.
        updateTitle(tab, title, isSearch);
    }

    /**
     * Background tabs are ignored, so their changes never reach the shared bar.
     */
    public void onTabUpdated(ITab tab) {
        //刷新地址栏显示
        if (tab != null && tab.inForeground()) {
            updateUrlBar(tab, tab.getTitle());
        }
    }

    /**
     * Skipped while the right icon is hidden on a search page, so the search layout keeps its
     * icons.
     */
    public void resetRefreshIcon() {
        if (urlbarRight.isShown()) {
            urlbarRight.setImageDrawable(getResources().getDrawable(R.drawable.btn_titlebar_refresh));
        }
        updateFavicon();
    }

    /**
     * The flag is cleared first; otherwise updateFavicon would return early and the left icon
     * would keep the shield.
     */
    public void resetAdsBlockInfo(ITab tab) {
        //隐藏广告拦截标志
        adsBlockActive = false;
        adsBlockCount.setVisibility(View.GONE);
        adsBlockBackground.setVisibility(View.GONE);
        updateFavicon();
    }

    /**
     * Replaces the title with a formatted "first block" message, then restores the earlier title
     * after DISMISS_DELAY_MS.
     */
    public void showFirstBlockCount(int count) {
        if(urlText == null){
            return;
        }
        try {
            // The title is captured before it is overwritten, so the delayed task can put it back.
            final String titleText = urlText.getText().toString().trim();
            final String countStr = String.valueOf(count);
            final String adsFirstBlock = com.alneria.util.ResourceUtils.formatString(CommonUtil.getApplication(), R.string.ads_first_block, countStr);
            final SpannableString spannableString = new SpannableString(adsFirstBlock);
            // For example, if countStr "12" is found at index 4, the span covers 4 to 6. A match
            // at index 0, or no match (-1), leaves the message uncolored.
            int indexStart = adsFirstBlock.indexOf(countStr);
            int indexEnd = indexStart + countStr.length();
            if (indexStart > 0 && indexEnd > 0 && !TextUtils.isEmpty(countStr)) {
                spannableString.setSpan(new ForegroundColorSpan(com.alneria.util.ResourceUtils.getColor(CommonUtil.getApplication(),R.color.common_4996ff)), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            urlText.setText(spannableString);
            urlText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The task runs five seconds later, so it first checks that the hosting
                    // activity is still valid.
                    if (getContext() != null && getContext() instanceof Activity && ContextUtils.checkActivity((Activity) getContext())) {
                        if (urlText == null) {
                            return;
                        }
                        // The title is restored only if the bar still shows this exact notice. A
                        // title set in the meantime, for example by setTitle, is left untouched.
                        if (!TextUtils.equals(urlText.getText().toString().trim(), spannableString)) {
                            return;
                        }
                        urlText.setText(titleText);
                    }

                }
            }, DISMISS_DELAY_MS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The passed string is shown as the badge text next to the shield icon, not as a page address.
     */
    public void showAdsBlockCount(String url) {
        //显示广告拦截标志
        adsBlockActive = true;
        urlbarLeft.setImageResource(R.drawable.icon_safe);
        adsBlockCount.setVisibility(View.VISIBLE);
        adsBlockBackground.setVisibility(View.VISIBLE);
        adsBlockCount.setText(url);
        // The dimension resource is applied in raw pixels, so it is not scaled a second time.
        adsBlockCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, com.alneria.util.ResourceUtils.getDimension(CommonUtil.getApplication(), R.dimen.common_9dp));
        // Logs an analytics event each time the badge is shown.
        NewsAnalytics.onEvent("\u62e6\u622a\u5e7f\u544a\u7684\u7f51\u9875\u6570");
    }

    /**
     * Does nothing while ad-block is active, or when the context is not a FragmentActivity.
     */
    private void updateFavicon() {
        if (adsBlockActive) {
            return;
        }
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            String url = "";
            WebFrameController mgr = WebFrameController.getInstance((Activity) context);
            if (mgr != null) {
                url = mgr.getCurrentTabUrl();
            }
            SearchEngineBO search = SearchEngineHelper.getSearchEngine(url);
            //显示搜索图标还是Favicon
            boolean isSearchUrl = SearchEngineHelper.isSearchResultUrl(search, url);
            if (isSearchUrl && search != null) {
                // On a results page the engine's image is loaded, with the earth icon as
                // placeholder; any other page shows the earth icon directly.
                GlideUtil.loadImageWithPlaceholderSize(getContext(), search.img, R.drawable.ic_favicon_earth_selector, urlbarLeft);
            } else {
                urlbarLeft.setImageResource(R.drawable.ic_favicon_earth_selector);
            }
        }
    }

    public void refreshUrlBar(ITab tab) {
        if (tab != null && tab.inForeground()) {
            // The empty title makes updateTitle derive the text from the tab.
            updateUrlBar(tab, "");
        }
    }

    /**
     * Collects the loading state, current url and history title of the current tab, and hands them
     * to the address-entry screen.
     */
    public void openAddressInput() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Closes the ads popup at once, without animation, before leaving the bar.
        hideAdsMenu(false);
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            boolean onPageLoading = WebFrameController.getInstance(activity).inPageLoad();
            String currentUrl = WebFrameController.getInstance(activity).getCurrentTabUrl();
            String currentTitle = "";
            ITab currentTab = WebFrameController.getInstance(activity).getCurrentTab();
            WebBackForwardList webBackForwardList = currentTab == null ? null : currentTab.copyBackForwardList();
            if (webBackForwardList != null) {
                // The title comes from the back/forward list's current entry rather than from the
                // tab's own title.
                WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex());
                if (webHistoryItem != null) {
                    currentTitle = webHistoryItem.getTitle();
                }
            }
            //显示搜索面板
            BrowserUrlEnterActivity.start(activity, onPageLoading, currentUrl, currentTitle, -1L);
        }
    }

    @Override
    public void onClick(View v) {
        //过滤一些连点
        if (ClickGuard.isFastClickWithin(200L)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ads_block_background) {
            showAdsMenu();
        } else if (id == R.id.urlbar_left) {
            // While ad-block is active, the left icon toggles the ads popup instead of opening
            // address entry.
            if (adsBlockActive) {
                showAdsMenu();
            } else {
                openAddressInput();
            }
        } else if (id == R.id.urlbar_right) {
            reloadCurrentTab();
        } else if (id == R.id.urlbar_urltext) {
            //打开地址输入界面
            openAddressInput();
        } else if (id == R.id.urlbar_search_btn ) {
            //搜索指定内容
            searchCurrentUrl();
        }else if(id == R.id.detail_speech_icon){
            //语音
        }else {
            //打开地址输入界面
            openAddressInput();
        }
    }

    /**
     * Re-runs the current keyword on the engine that produced the page. A missing url, an invalid
     * keyword or an unknown engine all fall back to reloadCurrentTab.
     */
    private void searchCurrentUrl() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            WebFrameController mgr = WebFrameController.getInstance((Activity) context);
            String currUrl = null;
            if (mgr != null) {
                currUrl = mgr.getCurrentTabUrl();
            }
            if (!TextUtils.isEmpty(currUrl)) {
                String extractUrl = UrlUtils.extractKeyword(currUrl);
                if (UrlUtils.isValidKeyword(extractUrl)) {
                    SearchEngineBO search = SearchEngineHelper.getSearchEngine(currUrl);
                    if (search != null) {
                        String url = UrlUtils.buildSearchUrl(extractUrl, true, search.url);
                        BrowserLauncher.showWeb(context, url);
                        return;
                    }
                }
            }
            //没有搜索结果会自动刷新
            reloadCurrentTab();
        }
    }

    /**
     * Acts as a toggle: it stops a loading page and reloads an idle one.
     */
    private void reloadCurrentTab() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            WebFrameController mgr = WebFrameController.getInstance((Activity) context);
            if (mgr == null) {
                return;
            }
            ITab tab = mgr.getCurrentTab();
            if (tab != null) {
                if (mgr.inPageLoad()) {
                    tab.stopLoading();
                    NewsAnalytics.onEvent("stopTtB");
                } else {
                    NewsAnalytics.onEvent("refreshTtB");
                    tab.reload();
                }
                // Runs after either branch, so an error page is refreshed whether loading was
                // stopped or restarted.
                if (tab.hasErrorPage()) {
                    tab.refreshFailPage();
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        urlbarRight = (ImageView) findViewById(R.id.urlbar_right);
        urlbarRight.setOnClickListener(this);
        urlbarLeft = (ImageView) findViewById(R.id.urlbar_left);
        urlText = (TextView) findViewById(R.id.urlbar_urltext);
        adsBlockCount = (TextView) findViewById(R.id.ads_block_count);
        adsBlockBackground = findViewById(R.id.ads_block_background);
        urlbarLeft.setOnClickListener(this);
        urlText.setOnClickListener(this);
        setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.urlbar_search_btn);
        searchButton.setOnClickListener(this);
        adsBlockBackground.setOnClickListener(this);
        speechIcon = (ImageView) findViewById(R.id.detail_speech_icon);
        speechIcon.setOnClickListener(this);
        handler = new HandlerUtils.MessageHandler(this);
        // The search selector is the initial left icon until updateFavicon or showAdsBlockCount
        // replaces it.
        urlbarLeft.setImageResource(R.drawable.ic_favicon_search_selector);
    }


    /**
     * Null or empty titles show as an empty string. Any open ads popup is closed at once, without
     * animation.
     */
    public void setTitle(String title) {
        if (urlText != null) {
            urlText.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        hideAdsMenu(false);
    }

    /**
     * Acts as a toggle: a second call while the popup is showing hides it with animation.
     */
    private void showAdsMenu() {
        if (null != adsMenuPopup && adsMenuPopup.isShowing()) {
            //广告详情页显示，隐藏
            hideAdsMenu(true);
            return;
        }
        if (!adsBlockActive) {
            return;
        }
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ads_info, null);
        TextView currentCount = (TextView) convertView.findViewById(R.id.current_block_count);
        TextView totalCount = (TextView) convertView.findViewById(R.id.total_block_count);
        View diverView = convertView.findViewById(R.id.diver);
        // Falls back to "0" when the badge has no text.
        String blockcount = "0";
        //显示当前页拦截广告总数
        if (adsBlockCount != null && !TextUtils.isEmpty(adsBlockCount.getText())) {
            blockcount = adsBlockCount.getText().toString().trim();
        }
        String currentStr = com.alneria.util.ResourceUtils.formatString(CommonUtil.getApplication(), R.string.ads_block_info_current_tab, blockcount);
        //显示总共拦截的广告数量，超过999999后，显示（99万+）
        int totalValue = AdBlockSettings.getCalculateCount("adblock_all_calculate");
        // Totals above 999999 are replaced by a fixed capped label. For example, 1000000 shows the
        // label, while 999999 shows "999999".
        String totalValueStr = totalValue > 999999 ? "99万+" : String.valueOf(totalValue);
        String totaltr = com.alneria.util.ResourceUtils.formatString(CommonUtil.getApplication(), R.string.ads_block_info_total_count, totalValueStr);
        totalCount.setText(totaltr);
        currentCount.setText(currentStr);
        // The height is fixed at 43 dp; the width is replaced by the full screen width a few lines
        // below.
        adsMenuPopup = new PopupWindow(convertView, ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(getContext(), 43.0F));
        adsMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        adsMenuPopup.setOutsideTouchable(false);
        adsMenuPopup.setTouchable(true);
        adsMenuPopup.setWidth(ScreenUtils.getScreenWidth(CommonUtil.getApplication()));
        adsMenuPopup.getContentView().setFocusable(true);
        adsMenuPopup.getContentView().setFocusableInTouchMode(true);
        // Any touch on the popup content logs an event and closes the popup at once. Returning
        // false lets the touch continue to the content views.
        adsMenuPopup.getContentView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NewsAnalytics.onEvent("\u70b9\u51fb\u5e7f\u544a\u62e6\u622a\u8be6\u60c5\u6b21\u6570");
                hideAdsMenu(false);
                return false;
            }
        });
        // The back key closes the popup but is not consumed, because the method returns false.
        adsMenuPopup.getContentView().setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hideAdsMenu(false);
                }
                return false;
            }
        });
        Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ads_menu_show);
        convertView.startAnimation(showAnimation);
        adsMenuPopup.showAsDropDown(urlbarLeft);
        NewsAnalytics.onEvent("\u67e5\u770b\u5e7f\u544a\u62e6\u622a\u8be6\u60c5\u6b21\u6570");
        adsMenuPopup.update();
        // Schedules the auto-dismiss, which handlerMessage turns into an animated hide.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_ADS_MENU, DISMISS_DELAY_MS);
        //收起之后
        adsMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Public entry used by TitleBarHelper to close the popup from outside.
     */
    public void setAdsMenuHidden(boolean showAnimation) {
        hideAdsMenu(showAnimation);
    }

    private void hideAdsMenu(boolean showAnimation) {
        // Returns early when the context is not a live Activity, so nothing is done on a finishing
        // screen.
        if (getContext() == null || !(getContext() instanceof Activity) || !ContextUtils.checkActivity((Activity) getContext())) {
            return;
        }
        if (null != adsMenuPopup && adsMenuPopup.isShowing()) {
            if (adsMenuHiding) {
                return;
            }
            if (showAnimation) {
                adsMenuHiding = true;
                // Pending auto-dismiss messages are removed, so the timer cannot start a second
                // hide during the animation.
                handler.removeCallbacksAndMessages(null);
                Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ads_menu_hide);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }


                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The animation ends later, so the activity is checked again before
                        // dismissing.
                        if (getContext() == null || !(getContext() instanceof Activity) || !ContextUtils.checkActivity((Activity) getContext())) {
                            return;
                        }
                        if (null != adsMenuPopup && adsMenuPopup.isShowing()) {
                            adsMenuPopup.dismiss();
                            adsMenuPopup = null;
                            adsMenuHiding = false;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                if (adsMenuPopup.getContentView() != null) {
                    adsMenuPopup.getContentView().startAnimation(hideAnimation);
                }
            } else {
                // The immediate path dismisses the popup and cancels the pending timer in one
                // step.
                adsMenuPopup.dismiss();
                adsMenuPopup = null;
                handler.removeCallbacksAndMessages(null);
            }

        }
    }

    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void handlerMessage(Message msg) {
        // MSG_DISMISS_ADS_MENU is the only message handled; any other what value is ignored.
        switch (msg.what) {
            case MSG_DISMISS_ADS_MENU:
                hideAdsMenu(true);
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    public void setToNightMode(boolean night) {
        nightMode = night;
        setSelected(night);

         urlText.setTextColor(night ? com.alneria.util.ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_a9a8c6) :
                 com.alneria.util.ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_1a1a1a));

         urlText.setHintTextColor(night ? com.alneria.util.ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_6e6b88) :
                 com.alneria.util.ResourceUtils.getColor(CommonUtil.getApplication(), R.color.color_999999));
        urlbarLeft.setSelected(night);
        urlbarRight.setSelected(night);
    }

    /**
     * When title is empty, it resolves one in this order: empty on the home page or with no tab;
     * the history entry's title when the tab title is empty and the url is http(s); otherwise the
     * tab title.
     */
    private void updateTitle(ITab currentTab, String title, boolean hasSearchText) {

        String hitTitle = "";
        String hitURL = "";
        if (currentTab != null) {
            hitTitle = currentTab.getTitle();
            hitURL = currentTab.getUrl();
        }
        if (TextUtils.isEmpty(title)) {
            if (currentTab ==null || currentTab.isHomePageShow()) {
                title = "";
            } else if (TextUtils.isEmpty(hitTitle) && URLUtil.isNetworkUrl(hitURL)) {
                WebBackForwardList webBackForwardList = currentTab == null ? null : currentTab.copyBackForwardList();
                if (webBackForwardList != null) {
                    WebHistoryItem webHistoryItem = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex());
                    if (webHistoryItem != null) {
                        title = webHistoryItem.getTitle();
                        if (TextUtils.isEmpty(title)) {
                            // An empty history title returns without calling setTitle, so the bar
                            // keeps its previous text and any ads popup stays open.
                            return;
                        }
                    } else {
                        title = "";
                    }
                } else {
                    title = "";
                }
            } else {
                title = hitTitle;
            }
        }
        setTitle(title);
    }
}
