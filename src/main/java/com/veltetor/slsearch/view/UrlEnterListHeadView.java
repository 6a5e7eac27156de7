/*
 * Builds the header that sits above the URL-entry history list. It has a clipboard-URL row, a
 * hot-word list and a history bar with a clear-all button. Each constructor stores its arguments,
 * wires the views in initViews, then calls initClipboard. initClipboard posts the clipboard check
 * for later, and refreshHotWords fills the hot words at once. The per-instance reportEnabled flag
 * gates the statistics and the clipboard row, and hot-word taps do nothing while it is false. A
 * long press on the clipboard row opens a DeletePopupWindow, whose doDeleteRecord callback stores
 * the current clip and hides the row.
 */
package com.veltetor.slsearch.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltetor.browser.R;
import com.veltetor.slsearch.adapter.SearchHotWordAdapter;
import com.veltetor.slsearch.bean.HotWordsEntity;
import com.veltetor.slsearch.bean.JumpBean;
import com.veltetor.slsearch.bean.SearchEngineBO;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.helper.HotBoardHelper;
import com.veltetor.slsearch.helper.HotWordsManager;
import com.veltetor.slsearch.helper.SearchEngineHelper;
import com.veltetor.slsearch.helper.InputHistoryManager;
import com.veltetor.slsearch.ui.BrowserUrlEnterFragment;
import com.veltetor.utils.ClipboardUtil;
import com.alneria.util.KeyboardUtils;
import com.veltetor.utils.ListUtil;
import com.veltetor.utils.UrlUtils;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.service.BrowserLauncher;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.utils.ColorUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UrlEnterListHeadView extends RelativeLayout implements View.OnClickListener, DeletePopupWindow.IDeleteAction {

    /**
     * Number of ordinary hot words fetched after the pinned word, so pinned plus extra is 1 + 7 =
     * 8, matching maxHotWordCount.
     */
    private final int extraHotWordCount = 7;
    /**
     * Upper bound on hot words shown; refreshHotWords trims any longer list to this size.
     */
    private final int maxHotWordCount = 8;

    RelativeLayout clipboardContainer;
    RelativeLayout hotSearchContainer;
    TextView clipboardUrlText;
    TextView clipboardDesc;
    ImageView clipboardIcon;
    ImageView clipboardCloseIcon;
    TextView appLabel;
    LinearLayout recommendContainer;
    RecyclerView hotWordList;
    View hotWordDivider;
    View urlEnterDivider;
    TextView hotSearchTitle;
    TextView hotSearchUpdate;
    TextView hotSearchOpen;
    View historySearchContainer;

    private Activity activity;
    private View rootView;
    private CleanAllListener cleanAllListener;
    private DeletePopupWindow deletePopupWindow;
    private SearchHotWordAdapter hotWordAdapter;
    /**
     * Id looked up through HotWordsManager.getById; when it resolves, that word leads the hot-word
     * list. The attribute-set constructor leaves it at 0.
     */
    private long hotWordsId;
    /**
     * Defaults to true for the XML constructor; when false, no statistics are sent, the clipboard
     * row stays hidden and hot-word taps return early.
     */
    private boolean reportEnabled = true;
    /**
     * May be null, as VirtualSearchBoxView passes; it is only read to hide the keyboard of the
     * fragment's activity.
     */
    private WeakReference<BrowserUrlEnterFragment> fragmentRef;

    public UrlEnterListHeadView(WeakReference<BrowserUrlEnterFragment> ref, Context context, long hotWordsId, boolean reportEnabled) {
        super(context);
        // These fields are assigned before initViews and initClipboard run, because both read
        // reportEnabled and hotWordsId.
        this.reportEnabled = reportEnabled;
        this.hotWordsId = hotWordsId;
        this.fragmentRef = ref;
        initViews(context);
        initClipboard();
    }

    public UrlEnterListHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initClipboard();
    }

    /**
     * Opens the given text in the browser and closes the search page; nothing happens when there
     * is no activity or the text is null or empty.
     */
    private void openUrl(String title) {
        if (activity != null && !TextUtils.isEmpty(title)) {
            // 打开url，先收回软键盘
            KeyboardUtils.hideSoftInput(activity);
            BrowserLauncher.showWeb(activity, title);
            BrowserLauncher.closeSearchPage(activity);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(Context context) {
        // The cast throws ClassCastException unless the view is created with an Activity context.
        activity = (Activity) context;
        // Passing this as root attaches the inflated layout to this view, so rootView is this view
        // itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.head_url_list_layout, this);
        clipboardContainer = (RelativeLayout) rootView.findViewById(R.id.head_url_clipboard_container);
        hotSearchContainer = (RelativeLayout) rootView.findViewById(R.id.head_url_hot_search_container);
        recommendContainer = (LinearLayout) rootView.findViewById(R.id.recommend_search_container);
        hotWordList = (RecyclerView) rootView.findViewById(R.id.rv_search_hot_word_list);
        hotWordDivider = rootView.findViewById(R.id.view_hot_word_list_divider);
        clipboardUrlText = (TextView) rootView.findViewById(R.id.title);
        clipboardDesc = (TextView) rootView.findViewById(R.id.desc);
        clipboardIcon = (ImageView) rootView.findViewById(R.id.icon1);
        clipboardCloseIcon = (ImageView) rootView.findViewById(R.id.icon2);
        appLabel = (TextView) rootView.findViewById(R.id.applabel);
        urlEnterDivider = rootView.findViewById(R.id.urlenter_list_divider);
        hotSearchTitle = (TextView) rootView.findViewById(R.id.tv_hot_search);
        hotSearchUpdate = (TextView) rootView.findViewById(R.id.tv_hot_search_update);
        hotSearchOpen = (TextView) rootView.findViewById(R.id.tv_hot_search_open);
        historySearchContainer = rootView.findViewById(R.id.vg_history_search);
        rootView.findViewById(R.id.vg_clean_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cleanAllListener != null) cleanAllListener.cleanAll();
            }
        });
        deletePopupWindow = new DeletePopupWindow(activity, this);
        // The clipboard row shares the popup's touch listener with its own click and long-click
        // handlers.
        clipboardContainer.setOnTouchListener(deletePopupWindow.touchListener);
        clipboardContainer.setOnClickListener(this);
        clipboardContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeletePopup();
                // Returning true consumes the long press, so the container gets no click on
                // release.
                return true;
            }
        });
        // refreshHotWords, called later from initClipboard, sets this container back to VISIBLE
        // only when the hot board is enabled and hot words exist.
        if (HotBoardHelper.isHotBoardEnabled()) {
            // The show event is sent once per construction, when the hot board is enabled, even if
            // no hot words turn up later.
            if (reportEnabled) {
                NewsAnalytics.onEvent("hotboard_show_searchpage");
                StatisticsReporter.report(PropEvent.ofEventId("show")
                        .type("search")
                        .pageName("hotboard")
                        .position("entry")
                );
            }
        } else {
            hotSearchContainer.setVisibility(View.GONE);
        }
        hotWordAdapter = new SearchHotWordAdapter(getContext(), new SearchHotWordAdapter.OnHotWordClickListener(){
            @Override
            public void onClickHotWord(HotWordsEntity entity, int position) {
                // Unless reportEnabled is true, the tap is ignored entirely, not just left
                // unreported.
                if (!reportEnabled) {
                    return;
                }
                if (entity == null) {
                    return;
                }
                NewsAnalytics.onEvent("搜索框热词点击总次数");
                if (entity.isStatistics == 1) {
                    NewsAnalytics.onEvent("搜索框热词点击");
                    NewsAnalytics.onEvent("搜索框热词点击", entity.title);
                    StatisticsReporter.report(PropEvent.ofEventId("click")
                            .type("search")
                            .pageName("hotword")
                            .position("box")
                            .picId(entity.title));
                }
                // A missing jump bean stops the handler after the click statistics, so the word is
                // neither marked clicked nor saved to history.
                JumpBean jumpBean = entity.getJumpBean();
                if (jumpBean == null) {
                    return;
                }
                HotWordsManager.onHotWordClicked(entity);
                if (fragmentRef != null && fragmentRef.get() != null) {
                    KeyboardUtils.hideSoftInput(fragmentRef.get().getActivity());
                }

                // Only two routes open anything. A jump bean that matches neither still reaches
                // the history save below.
                if (jumpBean.toBrowserWeb()) {
                    BrowserLauncher.showWeb(activity, entity.jumpUrl);
                    BrowserLauncher.closeSearchPage(activity);
                } else if (jumpBean.toSearchWord()) {
                    SearchEngineBO engineBO = SearchEngineHelper.getCurrentEngine();
                    if (engineBO == null) {
                        // With no current engine the handler returns here, before the history
                        // save.
                        return;
                    }
                    // The search URL is built from the hot word's title and the engine's url
                    // field.
                    String url = UrlUtils.toLoadUrl(entity.title, true, engineBO.url);
                    BrowserLauncher.showWeb(activity, url);
                    NewsAnalytics.onEvent("toptitlebar_search");
                    StatisticsReporter.report(PropEvent.ofEventId("click")
                            .type("search")
                            .pageName("input")
                            .position("search"));
                    BrowserLauncher.closeSearchPage(activity);
                }
                UrlInput input = new UrlInput();
                // Type 3 is the same type UrlInputView.onEditorAction gives to typed text, so a
                // tapped hot word is stored like a typed query.
                input.type = 3;
                input.title = jumpBean.title;
                // Nothing is written to input history while BrowserLauncher.useInprivate() returns
                // true.
                if (!BrowserLauncher.useInprivate()) {
                    InputHistoryManager.getInstance().save(input);
                }
            }
        });
        hotWordList.setAdapter(hotWordAdapter);
    }

    /**
     * Recreates the popup if it was cleared, then anchors it on the clipboard row with the fixed
     * record id "-1". doDeleteRecord ignores the id it gets back.
     */
    private void showDeletePopup() {
        if (deletePopupWindow == null) {
            deletePopupWindow = new DeletePopupWindow(activity, this);
        }
        deletePopupWindow.setRecordId("-1");
        deletePopupWindow.show(clipboardContainer);
    }

    /**
     * Loads hot words, shows the containers, trims the list to 8, hands it to the adapter and
     * reports the words as shown. A null or empty result hides only recommendContainer;
     * hotSearchContainer keeps whatever visibility initViews left.
     */
    private void refreshHotWords() {
        if (recommendContainer == null) return;
        List<HotWordsEntity> hotWords = getHotWordsFromDB();
        if (hotWords != null && !hotWords.isEmpty()) {
            if (HotBoardHelper.isHotBoardEnabled()) {
                hotSearchContainer.setVisibility(View.VISIBLE);
            }
            recommendContainer.setVisibility(VISIBLE);
            if (hotWords.size() > maxHotWordCount) {
                // subList returns a view of the fetched list, not a copy; with 10 words, items 0
                // to 7 are kept.
                hotWords = hotWords.subList(0, maxHotWordCount);
            }
            if (hotWordAdapter != null) {
                hotWordAdapter.setData(hotWords);
            }
            if (reportEnabled) {
                reportHotWordsShown(hotWords);
            }
        } else {
            recommendContainer.setVisibility(View.GONE);
        }
    }

    /**
     * When the pinned id resolves, the result is that word plus up to 7 more, e.g. 1 + 7 = 8.
     * Otherwise it asks for up to 8 directly. The result may be null, which the caller checks.
     */
    private List<HotWordsEntity> getHotWordsFromDB() {
        List<HotWordsEntity> entities = new ArrayList<>();
        HotWordsEntity entityOfClick = HotWordsManager.getById(hotWordsId);
        if (entityOfClick != null) {
            entities.add(entityOfClick);
            List<HotWordsEntity> others = HotWordsManager.getHotWords(0, extraHotWordCount);
            if (others != null && !others.isEmpty()) {
                entities.addAll(others);
            }
        } else {
            entities = HotWordsManager.getHotWords(0, maxHotWordCount);
        }
        return entities;
    }

    /**
     * Sends show statistics only for words whose display flag is still 0. markDisplayed is called
     * for every non-null word, reported or not.
     */
    private void reportHotWordsShown(List<HotWordsEntity> entities) {
        if (ListUtil.isEmpty(entities)) return;
        for (HotWordsEntity entity : entities) {
            if (entity == null) continue;
            if (entity.getDisplay() == 0) {//显示过的热词不再上报
                NewsAnalytics.onEvent("搜索框热词总显示次数");
                if (entity.isStatistics == 1) {
                    NewsAnalytics.onEvent("搜索框热词显示");
                    NewsAnalytics.onEvent("搜索框热词显示", entity.title);
                    StatisticsReporter.report(PropEvent.ofEventId("show")
                            .type("search")
                            .pageName("hotword")
                            .position("box")
                            .picId(entity.title));
                }
            }
            HotWordsManager.markDisplayed(entity);
        }
    }

    /**
     * When reporting is on, the clipboard lookup is posted to run later on the UI thread, so
     * refreshHotWords below finishes first. When reporting is off, the row is hidden at once.
     */
    private void initClipboard() {
        if (reportEnabled) {
            post(new Runnable() {
                @Override
                public void run() {
                    String url;
                    // Passes the same key that saveClipboardUrl writes to PopNewsCacheUtil, tying
                    // this lookup to what a delete or click stored.
                    CharSequence lastUrl = ClipboardUtil.getClipboardUrl(CommonUtil.getApplication(), "clipboard_url_in_url_input");
                    if (!TextUtils.isEmpty(lastUrl)) {
                        url = lastUrl.toString();
                    } else {
                        url = "";
                    }
                    if (TextUtils.isEmpty(url)) {
                        clipboardContainer.setVisibility(GONE);
                    } else {
                        clipboardContainer.setVisibility(VISIBLE);
                        clipboardUrlText.setVisibility(VISIBLE);
                        clipboardUrlText.setText(url);
                        clipboardUrlText.setTextColor(ColorUtil.getColor(R.color.A01));
                        clipboardDesc.setVisibility(VISIBLE);
                        clipboardDesc.setText(ColorUtil.getString(R.string.clipboard_hint));
                        clipboardDesc.setTextColor(ColorUtil.getColor(R.color.C030));
                        clipboardIcon.setImageResource(R.drawable.list_copy);
                        // The row's texts, colours and icons are set here on every show, rather
                        // than taken only from the layout.
                        clipboardCloseIcon.setImageResource(R.drawable.icon_list_leave_blue);
                        appLabel.setVisibility(GONE);
                        StatisticsReporter.report(PropEvent.ofEventId("show")
                                .type("clipboard")
                                .pageName("searchpage"));
                    }
                }
            });
        } else {
            clipboardContainer.setVisibility(GONE);
        }
        refreshHotWords();
    }

    /**
     * Stores the current raw clipboard text under the shared key. A null or empty clip returns
     * early and leaves the stored value unchanged.
     */
    public void saveClipboardUrl() {
        CharSequence url = ClipboardUtil.getClipText(CommonUtil.getApplication(), null);
        if (url == null || url.length() <= 0) return;
        PopNewsCacheUtil.putString("clipboard_url_in_url_input", url.toString());
    }

    @Override
    public void doDeleteRecord(String url) {
        // The url argument is unused; the current clip is stored first, then the row is hidden.
        saveClipboardUrl();
        clipboardContainer.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.head_url_clipboard_container) {
            // 打开剪贴板地址
            String url = ClipboardUtil.getClipboardUrl(CommonUtil.getApplication(), "clipboard_url_in_url_input");
            // The URL is read before this call overwrites the stored value, so the lookup sees the
            // state from before the click.
            saveClipboardUrl();
            openUrl(url);
            StatisticsReporter.report(PropEvent.ofEventId("click")
                    .type("clipboard")
                    .pageName("searchpage"));
        }
    }

    /**
     * Takes a View visibility constant; it does nothing if the history bar was not found in the
     * layout.
     */
    public void setCleanAllContainerVisible(int visible) {
        if (historySearchContainer != null) {
            historySearchContainer.setVisibility(visible);
        }
    }

    public void setCleanAllListener(CleanAllListener listener) {
        this.cleanAllListener = listener;
    }

    /**
     * Called by the clean-history button; no call is made while no listener is set.
     */
    public interface CleanAllListener {
        void cleanAll();
    }
}
