/*
 * Base EditText for a URL and search bar; subclasses complete it through initialize, onSelect,
 * setListView, setIncognitoMode and applyText. It drives a CustomListView of suggestions through a
 * SuggestionsAdapter, tracks a normal, highlighted or edited state from focus and touch, and
 * reports that state to a StateListener. submitInput sends the final choice to a UrlInputListener.
 * Search keywords are kept in PopNewsCacheUtil under "searchKeyword" as one string joined by
 * "///", written by saveSearchKeyword and split by getSearchKeyword. A long press on the empty
 * field shows a UrlBarPopupWindow, and paste and pasteAndJump fill the field.
 */
package com.veltetor.slsearch.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetor.browser.R;
import com.veltetor.slsearch.adapter.SuggestionsAdapter;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.interfaces.CompletionListener;
import com.seltarel.light2345.baseservice.view.dialog.TwoButtonDialog;
import com.veltetor.slsearch.ui.BrowserUrlEnterFragment;
import com.veltetor.slsearch.ui.UrlBarPopupWindow;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.service.BrowserLauncher;

public abstract class AbsUrlInputView
        extends EditText
        implements TextView.OnEditorActionListener, CompletionListener,
        AdapterView.OnItemClickListener, View.OnLongClickListener, UrlBarPopupWindow.IUrlPopupAction,
        View.OnClickListener {
    static final int MAX_ITEMS = 100;
    /**
     * 当前输入状态
     */
    protected int state;
    /**
     * Set to true by submitInput; nothing in this class resets it.
     */
    protected boolean dismissed;
    protected StateListener stateListener;
    protected boolean incognitoMode;
    protected SuggestionsAdapter suggestionsAdapter;
    protected UrlInputListener urlInputListener;
    protected PreImeKeyeventListener preImeListener;
    protected TextView cleanHistoryButton;
    protected InputMethodManager inputMethodManager;
    protected CustomListView suggestionList;
    /**
     * Created in the constructor. Its touchListener becomes this view's touch listener, and
     * onLongClick shows it.
     */
    private UrlBarPopupWindow popupWindow;
    protected Context context;


    /**
     * Asks the input method service for the keyboard with no flags. Nothing happens when the
     * context or the service is null.
     */
    private void showKeyboard(Context context, View v) {
        if (null != context) {
            InputMethodManager mInputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != mInputMethodManager) {
                mInputMethodManager.showSoftInput(v, 0);
            }
        }
    }


    private String getInputTitle(UrlInput urlInput) {
        if (urlInput == null) {
            return null;
        }
        return urlInput.getTitle();
    }

    /**
     * Needs suggestionsAdapter to be set first, through setupSuggestionList or setAdapter.
     */
    public void clearSuggestions() {
        suggestionsAdapter.release();
    }

    /**
     * Removes the clean-history footer if it is attached, so each setup starts without it. The
     * adapter is created only once and then reused. Filtering with an empty string runs the
     * adapter's filter with no typed text. suggestionList must be set whenever the footer button
     * exists.
     */
    public void setupSuggestionList() {
        if (cleanHistoryButton != null && suggestionList.getFooterViewsCount() > 0) {
            suggestionList.removeFooterView(cleanHistoryButton);
        }


        if (suggestionsAdapter == null) {
            suggestionsAdapter = new SuggestionsAdapter(context, this);
        }
        if (suggestionList != null) {
            suggestionList.setOnItemClickListener(this);
            suggestionList.setAdapter(suggestionsAdapter);
            suggestionsAdapter.getFilter().filter("");
        }
    }


    /**
     * Puts the keyword in front of the stored list after removing its earlier copy, then keeps at
     * most ten entries. Example: stored "a///b///" and keyword "b" give pars ["a","b"]. Replacing
     * "///b///" with "///" in "///a///b///" gives "///a///", and dropping the first three
     * characters leaves "a///", so "b///a///" is stored. Blank keywords, and any call while
     * BrowserLauncher.useInprivate() is true, store nothing.
     */
    public void saveSearchKeyword(String keyword) {
        if (BrowserLauncher.useInprivate()) {
            return;
        }

        String keywrod = PopNewsCacheUtil.getString("searchKeyword", "");
        if (keyword == null || TextUtils.equals(keyword.trim(), "")) {
            return;
        }

        String keywordTemp = keywrod; //用于分割不重复存储的搜索列表

        String[] pars;   //存储字符串数组不带///
        if (getSearchKeyword() != null) {
            pars = getSearchKeyword();
            if (pars.length > 1) {
                for (int i = 0; i < pars.length; i++) {
                    if (i == 0 && TextUtils.equals(pars[0], keyword)) {
                        keywordTemp = ("///" + keywordTemp).replace("///" + keyword + "///", "///").substring(3);
                    } else {
                        if (TextUtils.equals(pars[i], keyword)) {
                            keywordTemp = ("///" + keywordTemp).replace("///" + keyword + "///", "///").substring(3);
                        }
                    }
                }
            } else if (pars.length == 1) {
                if (TextUtils.equals(pars[0], keyword)) {
                    keywordTemp = ("///" + keywordTemp).replace("///" + keyword + "///", "///").substring(3);
                }
            }
        }
        // When nothing is stored yet, keywordTemp is empty and the value becomes the keyword
        // followed by "///".
        PopNewsCacheUtil.putString("searchKeyword", keyword + "///" + keywordTemp);
        pars = getSearchKeyword();
        // More than nine entries are rebuilt from the first ten only, each followed by "///", so
        // entries beyond the tenth are dropped.
        if (pars != null && pars.length > 9) {
            StringBuffer buffer = new StringBuffer();  //存储字符串带///
            for (int i = 0; i <= 9; i++) {
                buffer.append(pars[i]).append("///");
            }
            PopNewsCacheUtil.putString("searchKeyword", buffer.toString());
        }
    }

    /**
     * Any exception from the input method manager is printed and swallowed. A null item or one
     * with an empty title goes to onDismiss; any other goes to onAction. Without a listener, only
     * the keyboard is hidden.
     */
    protected void submitInput(UrlInput item) {
        dismissed = true;

        // Hide the keyboard
        if (getWindowToken() != null && null != inputMethodManager) {
            try {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (urlInputListener != null) {
            if (TextUtils.isEmpty(getInputTitle(item))) {
                urlInputListener.onDismiss();
            } else {
                urlInputListener.onAction(item);
            }
        }
    }

    /**
     * The listener only observes the event: it always continues to super, whose result is
     * returned, so the listener cannot consume keys before the input method sees them.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (preImeListener != null) {
            preImeListener.onPreImeKeyEvent(event);
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public BaseAdapter getAdapter() {
        return suggestionsAdapter;
    }

    /**
     * Built once and reused, so later calls return the same view with the same click handler.
     * Confirming the dialog posts onCleanHistory to run on a later pass of the UI thread and
     * removes this view as a footer. urlInputListener must be set by the time that posted call
     * runs.
     */
    public TextView getCleanHistoryButton() {
        if (cleanHistoryButton == null) {
            cleanHistoryButton = new TextView(context);
            cleanHistoryButton.setText(R.string.clean_search_hitory_text);
            cleanHistoryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            cleanHistoryButton.setTextColor(getResources().getColor(R.color.C010));
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.baidu_listview_height));
            cleanHistoryButton.setLayoutParams(params);
            cleanHistoryButton.setGravity(Gravity.CENTER);
            cleanHistoryButton.setBackgroundResource(R.drawable.urlenter_bg_selector);
            cleanHistoryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TwoButtonDialog dialog = TwoButtonDialog.create(context)
                            .setContentText("清空搜索记录？")
                            .setConfirmText("清空")
                            .setConfirmTextColor(getResources().getColor(R.color.A02));
                    dialog.setClickListener(new TwoButtonDialog.ClickListener() {
                        @Override
                        public void onCancel(TwoButtonDialog d) {
                            d.dismiss();
                        }

                        @Override
                        public void onConfirm(TwoButtonDialog d) {
                            dialog.dismiss();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    urlInputListener.onCleanHistory();
                                }
                            });
                            if (AbsUrlInputView.this.suggestionList.getFooterViewsCount() > 0) {
                                suggestionList.removeFooterView(cleanHistoryButton);
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }


        return cleanHistoryButton;
    }

    public PreImeKeyeventListener getPreImeKeyeventListener() {
        return preImeListener;
    }


    /**
     * Returns null when nothing is stored. String.split drops trailing empty strings, so
     * "b///a///" gives ["b","a"] with no empty last entry.
     */
    public String[] getSearchKeyword() {
        String keyword = PopNewsCacheUtil.getString("searchKeyword", "");
        if (TextUtils.equals(keyword, "")) {
            return null;
        } else {
            return keyword.split("///");
        }
    }

    int getState() {
        return state;
    }

    @Override
    public void onClick(View view) {
        showKeyboard(context, view);
    }

    /**
     * Focus with a selection maps to STATE_HIGHLIGHTED, focus without one to STATE_EDITED, and
     * losing focus to STATE_NORMAL. The value is computed at focus time, not when the posted call
     * runs.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        final int newState = focused ? hasSelection() ? StateListener.STATE_HIGHLIGHTED : StateListener.STATE_EDITED : StateListener.STATE_NORMAL;

        // The state change is applied on a later pass of the message loop.
        post(new Runnable() {
            @Override
            public void run() {
                setState(newState);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ESCAPE && !isInTouchMode()) {
            // If KEYCODE_ESCAPE comes from input device other than touch screen,
            // we'll treat it as the request to dismiss this bar
            // and just return the default empty UrlInput to be selected.
            submitInput(new UrlInput());
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Only an empty field shows the popup and consumes the long press. With text present it
     * returns false, so the EditText's own long-press handling runs.
     */
    @Override
    public boolean onLongClick(View view) {
        if (TextUtils.isEmpty(getText())) {
            popupWindow.showAt(this);
            return true;
        }
        return false;
    }

    /**
     * Requires urlInputListener to be set; the text goes to onCopySuggestion.
     */
    @Override
    public void onSearch(String search) {
        urlInputListener.onCopySuggestion(search);
    }

    /**
     * The selection is read before super handles the touch. The switch to STATE_EDITED is applied
     * 100 ms later.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final boolean wasSelected = hasSelection();
        final boolean result = super.onTouchEvent(ev);

        // Only an action down on text that was selected switches to the edited state
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN || !wasSelected) {
            return result;
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(StateListener.STATE_EDITED);
            }
        }, 100L);

        return result;
    }



    /**
     * Replaces the whole text, selects all of it, and keeps select-all on later focus.
     */
    @Override
    public void paste(String text) {
        setText(text);
        setSelectAllOnFocus(true);
        selectAll();
    }

    /**
     * Fills the field the same way as paste. It submits only when the listener is a
     * BrowserUrlEnterFragment; otherwise the text is just left selected.
     */
    @Override
    public void pasteAndJump(String text) {
        setText(text);
        setSelectAllOnFocus(true);
        selectAll();
        if (context != null && urlInputListener != null) {
            if (urlInputListener instanceof BrowserUrlEnterFragment) {
                ((BrowserUrlEnterFragment) urlInputListener).submitInput();
            }
        }
    }

    /**
     * Returns false without calling super, so no parent is asked to scroll this field's rectangle
     * into view.
     */
    @Override
    public boolean requestRectangleOnScreen(Rect rectangle, boolean immediate) {
        return false;
    }

    /**
     * The state is stored before the listener is told, so getState already returns the new value
     * inside onStateChanged.
     */
    protected void setState(int newState) {
        state = newState;

        final StateListener listener = stateListener;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    /**
     * Replaces the adapter without attaching it to suggestionList. setupSuggestionList keeps an
     * adapter set here instead of creating a new one.
     */
    public void setAdapter(SuggestionsAdapter suggestionsAdapter) {
        this.suggestionsAdapter = suggestionsAdapter;
    }

    @Override
    public void onClickConfirmBtn(UrlInput urlInput) {

    }

    @Override
    public abstract void onSelect(UrlInput urlInput);

    public abstract void setListView(CustomListView listview);

    public abstract void setIncognitoMode(boolean incognitoMode);

    public abstract void applyText(Editable editable);


    public void setPreImeKeyeventListener(PreImeKeyeventListener preImeListener) {
        this.preImeListener = preImeListener;
    }

    public void setUrlInputListener(UrlInputListener urlInputListener) {
        this.urlInputListener = urlInputListener;
    }

    /**
     * Uses the platform autoCompleteTextViewStyle as the default style. The three-argument
     * constructor has already set context before this assignment.
     */
    public AbsUrlInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
        this.context = context;

    }

    /**
     * context is set before initialize so subclasses can use it there. initialize runs inside this
     * constructor, before popupWindow exists and before any subclass field initializers run.
     */
    public AbsUrlInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initialize(context);
        popupWindow = new UrlBarPopupWindow(context, this);
        setOnTouchListener(popupWindow.touchListener);
        setOnLongClickListener(this);
        setOnClickListener(this);
    }

    protected abstract void initialize(Context context);

    public AbsUrlInputView(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Receives the bar's outcome: onAction for a submitted item with a title, onDismiss otherwise,
     * onCopySuggestion from onSearch, and onCleanHistory after the clear-history dialog is
     * confirmed.
     */
    public interface UrlInputListener {
        void onAction(UrlInput urlInput);

        void onDismiss();

        void onCopySuggestion(String search);

        void onClickAssociationBtn(UrlInput item);

        void onCleanHistory();
    }

    public interface PreImeKeyeventListener {
        void onPreImeKeyEvent(KeyEvent keyEvent);
    }

    /**
     * setState stores these values in state and passes them to onStateChanged.
     */
    interface StateListener {
        int STATE_NORMAL = 0;
        int STATE_HIGHLIGHTED = 1;
        int STATE_EDITED = 2;

        void onStateChanged(int state);
    }
}
