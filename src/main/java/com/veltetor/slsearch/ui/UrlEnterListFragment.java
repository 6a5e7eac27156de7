/*
 * Shows the stored input history as a list under a UrlEnterListHeadView and acts on its entries.
 * initView builds the views, the delete popup and the HistoryAdapter, then updateEmptyState loads
 * InputHistoryManager.getAll() and switches between the empty view and the header's clean-all
 * area. A tap turns the entry into a load URL, opens it through BrowserLauncher and saves it
 * again. A long press hands the entry id to DeletePopupWindow, which calls back doDeleteRecord,
 * and the clean-all control goes through a confirm dialog to clearAllRecords. refreshData reloads
 * the list from outside once the view exists.
 */
package com.veltetor.slsearch.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltetor.browser.R;
import com.veltetor.slsearch.adapter.HistoryAdapter;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.helper.InputHistoryManager;
import com.veltetor.slsearch.interfaces.IInput;
import com.seltarel.light2345.baseservice.view.dialog.TwoButtonDialog;
import com.veltetor.slsearch.view.DeletePopupWindow;
import com.veltetor.slsearch.view.UrlEnterListHeadView;
import com.veltetor.utils.UrlUtils;
import com.seltarel.light2345.baseservice.base.BaseFragment;
import com.beltemex.absservice.service.BrowserLauncher;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.news.NewsAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists stored input history below a header view. Tapping an entry opens it, and a long press
 * offers to delete it. The owning BrowserUrlEnterFragment is held only through a WeakReference.
 * initView calls fragmentRef.get() without a null check, so both constructors set fragmentRef; the
 * no-argument one sets an empty reference.
 */
@SuppressLint("ValidFragment")
public class UrlEnterListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DeletePopupWindow.IDeleteAction {

    public static final String h5SearchSource = "h5Search";
    private View emptyView;
    private ListView listView;
    private DeletePopupWindow deletePopup;
    private HistoryAdapter historyAdapter;
    private WeakReference<BrowserUrlEnterFragment> fragmentRef;
    /**
     * Set only by the three-argument constructor. When it is null, onItemClick skips the web-page
     * analytics branch but still opens the entry.
     */
    private Activity activity;
    private UrlEnterListHeadView headView;
    /**
     * Passed to the header view when initView runs, so setEntryTime only affects the header if it
     * is called before the view is built.
     */
    private long entryTime;
    private TwoButtonDialog clearDialog;

    /**
     * Copies url, title, type and tag into a new UrlInput with a null date and stores it. Nothing
     * is saved when BrowserLauncher.useInprivate() is true or the item is null.
     */
    private void saveHistory(IInput item) {
        if (BrowserLauncher.useInprivate() || item == null) {
            return;
        }

        UrlInput input = new UrlInput();
        input.date = null;
        input.url = item.getUrl();
        input.title = item.getTitle();
        input.type = item.getType();
        input.tag = item.getTag();
        InputHistoryManager.getInstance().save(input);
    }

    /**
     * The dialog is kept in clearDialog so onPause can dismiss it while it is still showing.
     * Confirming dismisses it before clearAllRecords empties the list.
     */
    private void showClearAllDialog() {
        NewsAnalytics.onEvent("urlenterlistfragment_clear");
        clearDialog = TwoButtonDialog.create(getActivity())
                .setTitleText(R.string.clean_inputhitory_text)
                .setContentText(R.string.dialog_his_clear)
                .setConfirmTextColor(getResources().getColor(R.color.A02))
                .setClickListener(new TwoButtonDialog.ClickListener() {
                    @Override
                    public void onCancel(TwoButtonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(TwoButtonDialog dialog) {
                        clearDialog.dismiss();
                        clearAllRecords();
                    }
                });
        clearDialog.show();
    }

    /**
     * A null result from getAll leaves the adapter's current items in place, yet still shows the
     * empty view and hides clean-all. A list with one or more entries does the reverse.
     */
    private void updateEmptyState() {
        List<UrlInput> inputList = InputHistoryManager.getInstance().getAll();
        if (inputList != null) {
            historyAdapter.setItems(inputList);
        }

        if (inputList != null && inputList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            headView.setCleanAllContainerVisible(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            headView.setCleanAllContainerVisible(View.GONE);
        }
    }

    public void setEntryTime(long entryTime) {
        this.entryTime = entryTime;
    }

    /**
     * The delete popup is created first because its touchListener is attached to the list here.
     * The header is added before setAdapter, which older Android releases require.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        deletePopup = new DeletePopupWindow(getActivity(), this);
        emptyView = mRootView.findViewById(R.id.empty);
        listView = (ListView) mRootView.findViewById(R.id.urlenter_list);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(deletePopup.touchListener);
        headView = new UrlEnterListHeadView(fragmentRef, getContext(), entryTime, true);
        headView.setCleanAllListener(new UrlEnterListHeadView.CleanAllListener() {
            @Override
            public void cleanAll() {
                showClearAllDialog();
            }
        });
        listView.addHeaderView(headView);

        // Every change of scroll state, touch scrolling and flinging included, hides the owning
        // fragment's keyboard if that fragment is still reachable.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (fragmentRef != null && fragmentRef.get() != null) {
                    fragmentRef.get().hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // With the no-argument constructor this passes null as the owning fragment.
        historyAdapter = new HistoryAdapter(getActivity(), fragmentRef.get());
        listView.setAdapter(historyAdapter);
        updateEmptyState();
    }

    /**
     * Called by DeletePopupWindow with the id that onItemLongClick gave it. The list is then
     * reloaded from the store rather than edited in place.
     */
    @Override
    public void doDeleteRecord(String id) {
        InputHistoryManager.getInstance().remove(id);
        refreshData();
        StatisticsReporter.report(PropEvent.ofEventId("delete").type("search").pageName("input").position("item"));
    }

    /**
     * Clears the store and swaps in a new empty list directly instead of reloading it, then shows
     * the empty state and reports the delete-all event.
     */
    public void clearAllRecords() {
        InputHistoryManager.getInstance().clear();
        ArrayList<UrlInput> inputList = new ArrayList<>();
        historyAdapter.setItems(inputList);
        emptyView.setVisibility(View.VISIBLE);
        headView.setCleanAllContainerVisible(View.GONE);
        StatisticsReporter.report(PropEvent.ofEventId("delete").type("search").pageName("input").position("all"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.url_enter_inputlist;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header views. With one header, a tap at position 3 maps to
        // adapter index 2, and a tap on the header gives -1 and is ignored.
        position -= listView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        if (historyAdapter != null && getActivity() != null) {
            NewsAnalytics.onEvent("urlenterlistfragment_item");
            IInput item = historyAdapter.getItem(position);
            if (item == null || TextUtils.isEmpty(item.getUrl())) {
                return;
            }
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            final BrowserUrlEnterFragment fragment = fragmentRef.get();
            if (!TextUtils.isEmpty(item.getUrl())) {
                // Only the analytics are chosen here. Search text reports a search click. Any
                // other text reports a page visit when activity is set, with extra events when the
                // top search view is shown or the entry type is 8.
                if (UrlUtils.isSearchText(item.getUrl())) {
                    NewsAnalytics.onEvent("toptitlebar_search");
                    StatisticsReporter.report(PropEvent.ofEventId("click").type("search").pageName("input").position("search"));
                } else if (activity != null) {
                    NewsAnalytics.onEvent("toptitlebar_search_fangwen", "web_page");
                    if (fragment.isTopSearchShown()) {
                        NewsAnalytics.onEvent("topsearchview_toptitlebar_search_fangwen");
                    }
                    // type 8 marks clipboard entries
                    if (item.getType() == 8) {
                        NewsAnalytics.onEvent("fastaccess_click");
                        StatisticsReporter.report(PropEvent.ofEventId("click").type("clipboard").pageName("searchpage"));
                    }
                }
            }
            String url = null;
            if (item.getUrl() != null && UrlUtils.isSearchText(item.getUrl())) {
                url = UrlUtils.toLoadUrl(item.getUrl(), true, fragment.getSearchEngineCode());
            } else {
                if (item.getUrl() == null) {
                    return;
                }
                url = item.getUrl();
                if (!UrlUtils.isUrl(item.getUrl())) {
                    if (UrlUtils.isUrl("http://" + item.getUrl())) {
                        url = "http://" + item.getUrl();
                    }
                }
            }

            // The keyboard is hidden in every case, but the page is opened and the search page
            // closed only while the owning fragment reports a host activity.
            fragment.hideKeyboard();
            if (fragment.getHostActivity() != null) {
                BrowserLauncher.showWeb(getActivity(), url);
                BrowserLauncher.closeSearchPage(getActivity());
            }
            // A tapped entry that has both a URL and a title is saved again as a fresh copy. Type
            // 8 entries are never written back from here.
            if (!TextUtils.isEmpty(item.getUrl()) && !TextUtils.isEmpty(item.getTitle())) {
                if (item.getType() != 8) {
                    saveHistory(item);
                }
            }
        }
    }

    /**
     * Returns true on every path, so the long press is reported as handled. Header positions are
     * ignored, the popup is recreated if missing, and the owning fragment's keyboard is hidden
     * after the popup is shown at the list.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        position -= listView.getHeaderViewsCount();
        if (position < 0) {
            return true;
        }
        if (getActivity() != null) {
            NewsAnalytics.onEvent("urlenterhistoryfragment_item_one");
        }
        IInput item = historyAdapter.getItem(position);
        if (item == null) {
            return true;
        }
        if (deletePopup == null) {
            deletePopup = new DeletePopupWindow(getActivity(), this);
        }
        deletePopup.setRecordId(item.getId());
        deletePopup.showAt(listView);
        if (fragmentRef.get() != null) {
            fragmentRef.get().hideKeyboard();
        }
        return true;
    }

    /**
     * A clear-all dialog that is still showing is closed whenever the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        Dialog dialog = clearDialog;
        if (dialog != null && dialog.isShowing()) {
            clearDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Holds the owning fragment only weakly. The activity and entryTime are read later by
     * onItemClick and by the header view built in initView.
     */
    public UrlEnterListFragment(BrowserUrlEnterFragment urlEnterFragment, Activity activity, long entryTime) {
        fragmentRef = new WeakReference<>(urlEnterFragment);
        this.activity = activity;
        this.entryTime = entryTime;
    }

    public UrlEnterListFragment() {
        fragmentRef = new WeakReference<>(null);
    }

    /**
     * Does nothing until the fragment is added and initView has created the adapter.
     */
    public void refreshData() {
        if (!isAdded()) {
            return;
        }
        if (historyAdapter != null) {
            updateEmptyState();
        }
    }
}
