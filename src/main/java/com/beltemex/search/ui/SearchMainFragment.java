/*
 * Shows the search screen's idle page: a two-column hot-word grid and a history list, wrapped in a
 * SlideBackLayout whose swipe calls the activity's back handling. SearchMainPresenter is created
 * in onViewCreated and asked to refresh both lists, and updateHotSearch and updateSearchHistory
 * fill the adapters and toggle each section. A divider appears only while both sections are
 * visible. Taps on history or hot words go to the host activity's handleClickSearchWordLogic when
 * it implements ISearchHomeView. History is refreshed each time the fragment is shown again.
 */
package com.beltemex.search.ui;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.search.ISearchHomeView;
import com.beltemex.search.ISearchMainView;
import com.beltemex.search.adapter.HotSearchAdapter;
import com.beltemex.search.adapter.SearchHistoryAdapter;
import com.beltemex.search.presenter.SearchMainPresenter;
import com.beltemex.search.bean.HotWord;
import com.beltemex.search.dialog.ClearSearchHistoryDialog;
import com.beltemex.search.HotWordManager;
import com.teltetec.news.detailpage.widget.swipeback.SlideBackLayout;

import java.util.List;

public class SearchMainFragment extends Fragment implements ISearchMainView,
        SearchHistoryAdapter.OnSearchHistoryClickCallback,
        HotSearchAdapter.OnHotSearchClickCallback {
    private View rootView;
    private View hotSearchRoot;
    private View historyRoot;
    private View clearHistoryButton;
    private View divider;
    private RecyclerView hotSearchRecycler;
    private RecyclerView historyRecycler;

    private TextView hotSearchTitle;
    private TextView historyTitle;
    private ImageView historyDeleteIcon;
    private TextView historyDeleteDesc;

    private HotSearchAdapter hotSearchAdapter;
    private SearchHistoryAdapter historyAdapter;

    private SearchMainPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The returned root is the slide wrapper, not the inflated layout. A swipe calls
        // activity.onBackPressed, which in SearchActivity runs handleBack.
        SlideBackLayout slideBackLayout = new SlideBackLayout(getActivity());
        View mainView = inflater.inflate(R.layout.news2345_fragment_search_main, container, false);
        slideBackLayout.attachContentView(mainView,  getActivity());
        slideBackLayout.setOnSlideBackListener(new SlideBackLayout.OnSlideBackListener() {
            @Override
            public void onBack() {
                FragmentActivity activity = getActivity();
                if(activity != null){
                    activity.onBackPressed();
                }
            }
        });
        rootView = slideBackLayout;
        initViews(slideBackLayout);
        // Must follow initViews, because the listener is set on clearHistoryButton, which
        // initViews assigns.
        setClearHistoryListener();
        return rootView;
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }
        hotSearchRoot = view.findViewById(R.id.ll_search_main_hot_search_root);
        historyRoot = view.findViewById(R.id.ll_search_main_search_history_root);
        clearHistoryButton = view.findViewById(R.id.ll_search_main_search_history_clear);
        divider = view.findViewById(R.id.v_search_main_line);

        hotSearchTitle = view.findViewById(R.id.tv_hot_search_title);
        historyTitle = view.findViewById(R.id.tv_history_title);
        historyDeleteIcon = view.findViewById(R.id.iv_history_delete_icon);
        historyDeleteDesc = view.findViewById(R.id.tv_history_delete_desc);

        hotSearchRecycler = view.findViewById(R.id.rv_search_main_hot_search);
        hotSearchAdapter = new HotSearchAdapter(this);
        // Hot words are laid out two per row.
        hotSearchRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        hotSearchRecycler.setAdapter(hotSearchAdapter);

        historyRecycler = view.findViewById(R.id.rv_search_main_search_history);
        historyAdapter = new SearchHistoryAdapter(this);
        historyRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyRecycler.setAdapter(historyAdapter);

    }


    private void updateDividerVisibility() {
        // For example, with history hidden and hot words shown, the divider is gone.
        if (historyRoot.getVisibility() == View.VISIBLE && hotSearchRoot.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    private void setHotSearchVisible(boolean isVisible) {
        if (isVisible) {
            hotSearchRoot.setVisibility(View.VISIBLE);
        } else {
            hotSearchRoot.setVisibility(View.GONE);
        }
        // Both visibility setters recompute the divider, so the order of the two updates does not
        // matter.
        updateDividerVisibility();
    }

    private void setHistoryVisible(boolean isVisible) {
        if (isVisible) {
            historyRoot.setVisibility(View.VISIBLE);
        } else {
            historyRoot.setVisibility(View.GONE);
        }
        updateDividerVisibility();
    }

    private void setClearHistoryListener() {
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears the history, and cancelling leaves it untouched.
                ClearSearchHistoryDialog dialog = new ClearSearchHistoryDialog(getActivity());
                dialog.setCallback(new ClearSearchHistoryDialog.OnSearchHistoryDialogClickCallback() {
                    @Override
                    public void onConfirm() {
                        clearSearchHistory();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });
    }

    private void clearSearchHistory() {
        // The list is emptied on screen first. The presenter is still asked to clear even when the
        // adapter is null.
        if (historyAdapter != null) {
            historyAdapter.clear();
            historyAdapter. notifyDataSetChanged();
            setHistoryVisible(false);
        }
        if (presenter != null) {
            presenter.clearSearchHistory();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created only after onCreateView has built the adapters, so the refresh callbacks find
        // them. Before this, presenter is null, which the other presenter calls guard against.
        presenter = new SearchMainPresenter(this);
        presenter.refreshHotSearch();
        presenter.refreshSearchHistory();
    }

    @Override
    public void updateHotSearch(List<HotWord> hotWords) {
        if (hotSearchAdapter != null) {
            // A null or empty list hides the section but leaves the adapter's previous data in
            // place.
            if (hotWords != null && hotWords.size() > 0) {
                hotSearchAdapter.setData(hotWords);
                setHotSearchVisible(true);
            } else {
                setHotSearchVisible(false);
            }
            hotSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateSearchHistory(List<String> data) {
        if (historyAdapter != null) {
            // A null or empty list hides the history section without clearing the adapter.
            if (data != null && data.size() > 0) {
                historyAdapter.setData(data);
                setHistoryVisible(true);
            } else {
                setHistoryVisible(false);
            }
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when SearchActivity shows this fragment again after hiding it. History is
        // refetched, while hot words are only redrawn, or hidden if the adapter is empty.
        if (!hidden) { // fragment展示，重新加载数据
            if (presenter != null) {
                presenter.refreshSearchHistory();
            }
            if (hotSearchAdapter != null) {
                if (hotSearchAdapter.getItemCount() == 0) {
                    setHotSearchVisible(false);
                } else {
                    hotSearchAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    private void dispatchSearchWord(String content, int from) {
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment is detached or the host does not implement
        // ISearchHomeView.
        if (activity instanceof ISearchHomeView) {
            ((ISearchHomeView) activity).handleClickSearchWordLogic(content, from);
        }
    }

    @Override
    public void onClickHistory(String content) {
        NewsAnalytics.onEvent("before_search_click");// 点击搜索历史
        // History picks use source 3, the same as typed words.
        dispatchSearchWord(content, 3);
    }

    @Override
    public void onClickHistoryClose(String content, int position) {
        if (historyAdapter != null) {
            // Removes by adapter position and hides the section once the last entry is gone. The
            // presenter removes the stored entry by its text.
            historyAdapter.removeAt(position);
            historyAdapter.notifyDataSetChanged();
            if (historyAdapter.getItemCount() == 0) {
                setHistoryVisible(false);
            }
        }
        if (presenter != null) {
            presenter.removeSearchHistory(content);
        }
    }

    @Override
    public void onClickHotSearch(HotWord data, int position) {
        if (data != null) {
            // The search is dispatched first. The tapped item is then replaced by onWordClicked's
            // result, or just removed when that result is null.
            dispatchSearchWord(data.hotWord, 2);
            // A null result from onWordClicked leaves the grid one item shorter.
            HotWord newHotWord = HotWordManager.getInstance().onWordClicked(data);
            if (hotSearchAdapter != null) {
                hotSearchAdapter.removeAt(position);
                if (newHotWord != null) {
                    hotSearchAdapter.addWord(newHotWord);
                }
            }
        }
    }
}
