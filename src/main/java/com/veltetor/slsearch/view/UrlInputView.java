/*
 * Search and URL input field built on AbsUrlInputView. It feeds each text change into a
 * SuggestionsAdapter filter and submits either a tapped suggestion or the typed text through the
 * inherited submitInput. Suggestion taps are also reported to statistics, using the two static
 * lookups at the end to label the entry type. The fields it sets, such as inputMethodManager,
 * suggestionsAdapter and state, are inherited.
 */
package com.veltetor.slsearch.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.veltetor.slsearch.adapter.SuggestionsAdapter;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.utils.ClipboardUtil;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.news.NewsAnalytics;

public class UrlInputView extends AbsUrlInputView {

    public UrlInputView(Context context) {
        this(context, null);
        this.context = context;
    }

    public UrlInputView(Context context, AttributeSet attrs) {
        // With no style given, the platform AutoCompleteTextView style attribute is used.
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        this.context = context;
    }

    public UrlInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void initialize(Context context) {
        // With a null context the adapter is never created; getAdapter then returns null and
        // applyText skips filtering because of its null check.
        if (context == null) return;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        setOnEditorActionListener(this);
        suggestionsAdapter = new SuggestionsAdapter(context, this);
        dismissed = false;
        state = 0;
    }

    @Override
    public SuggestionsAdapter getAdapter() {
        return suggestionsAdapter;
    }

    @Override
    public void setIncognitoMode(boolean incognitoMode) {
        this.incognitoMode = incognitoMode;
        suggestionsAdapter.setInputFocused(incognitoMode);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // A copy action puts the whole field text, not only the selection, on the clipboard
        // through ClipboardUtil, and then the default handling runs.
        if (id == android.R.id.copy) {
            ClipboardUtil.copyText(getText().toString());
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    public void setListView(CustomListView listView) {
        this.suggestionList = listView;
        setupSuggestionList();
    }

    /**
     * Sets clickType 1 and submits the entry, then reports it. The link reported is the
     * association URL for entries whose open rule is "download" and which have one, otherwise the
     * entry URL. The suggestion event fires even when the entry is null.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        UrlInput entry = (UrlInput) suggestionsAdapter.getItem(position);
        if (entry != null) {
            entry.clickType = 1;
            onSelect(entry);

            String uri = "";
            if(TextUtils.equals(entry.getRecomBtnOpenRule(), "download")){
                uri = entry.getAssociationUrl();
            }
            if(TextUtils.isEmpty(uri)) {
                uri = entry.getUrl();
            }

            StatisticsReporter.report( PropEvent.ofEventId("click")
                    .type("search")
                    .pageName("assoc")
                    .position("item").picId(getCategory(entry.getType()))
                    .adsource(getAdSource(entry.getType()))
                    .presentLink(uri)
            );
        }
        NewsAnalytics.onEvent("urlenterhistoryfragment_suggestion");
    }

    @Override
    public void onSearch(String query) {
        urlInputListener.onCopySuggestion(query);
    }

    @Override
    public void onSelect(UrlInput urlHistoryEntry) {
        submitInput(urlHistoryEntry);
    }

    @Override
    public void onClickConfirmBtn(UrlInput urlHistoryEntry) {
        urlInputListener.onClickAssociationBtn(urlHistoryEntry);
    }

    @Override
    public void applyText(Editable text) {
        if (suggestionsAdapter != null) {
            suggestionsAdapter.getFilter().filter(text);
        }
    }

    /**
     * Submits the trimmed text as a type 3 entry if it is non-empty. The keyword save still runs
     * with the untrimmed text. Returning true consumes every editor action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        UrlInput urlHistoryEntry = new UrlInput();
        String content = getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            urlHistoryEntry.title = content;
            urlHistoryEntry.type = 3;
            submitInput(urlHistoryEntry);
        }
        // 记录搜索关键词
        saveSearchKeyword(getText().toString());
        return true;
    }

    /**
     * Maps an entry type to the adsource label; for example 6, 7, 11, 12 and 13 all give
     * "bigdata". Any unlisted type gives "".
     */
    public static String getAdSource(int type){
        switch (type) {
            case 4:
                return "baidu";
            case 6:
            case 7:
                return "bigdata";
            case 9:
                return "pc360";
            case 10:
                return "mobile360";
            case 11:
            case 12:
            case 13:
                return "bigdata";
        }
        return "";
    }

    /**
     * Maps an entry type to the picId category; for example 7 gives "app" while getAdSource(7)
     * gives "bigdata". Any unlisted type gives "".
     */
    public static String getCategory(int type){
        switch (type) {
            case 4:
                return "hotword";
            case 6:
                return "web";
            case 7:
                return "app";
            case 9:
            case 10:
                return "hotword";
            case 11:
                return "news";
            case 12:
                return "shortvideo";
            case 13:
                return "hotword";
        }
        return "";
    }
}
