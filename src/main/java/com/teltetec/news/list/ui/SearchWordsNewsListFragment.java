/*
 * Shows a vertical list of news items found for a search word, inside the slide-back container
 * `mSwipeBackLayout` that the base detail fragment provides. onCreate resolves the word and search
 * type from the arguments or from `mDetailModel`. onCreateView builds the views, and init asks
 * NewsListPresenter to load, which answers through showLoadingView, onFetchNewsSuccess and
 * onFetchNewsError. Search type 1 shows the title bar, keeps the base animation and back handling,
 * and uses the retryable error page; other types hide the title bar, skip the animation, ignore
 * back and show an empty-result layout instead. Item clicks open a special card, a small video or
 * the detail activity, and exposure is reported for each loaded batch on load and on scroll.
 */
package com.teltetec.news.list.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alneria.util.ImmersionBarHelper;
import com.alneria.util.CommonLogger;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.ad.helper.AdLifecycleHelper;
import com.beltemex.report.NewsReportUtils;
import com.alneria.util.ResourceUtils;
import com.teltetec.detail.DetailLauncher;
import com.teltetec.news.detailpage.base.BaseDetailFragment;
import com.teltetec.news.detailpage.debug.DetailDebugTracker;
import com.teltetec.news.detailpage.model.DetailModelBuilder;
import com.teltetec.news.detailpage.model.IDetailModel;
import com.teltetec.news.detailpage.ui.NewsDetailActivity;
import com.teltetec.news.detailpage.widget.swipeback.SlideBackLayout;
import com.teltetec.news.list.adapter.NewsListAdapter;
import com.teltetec.news.list.adapter.viewholder.callback.OnNewsListListener;
import com.teltetec.news.list.adapter.viewholder.helper.FeedItemTypeHelper;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.presenter.NewsListPresenter;
import com.teltetec.news.list.view.ISearchWordNewsListView;
import com.teltetec.news.list.weight.ErrorPageView;

import java.util.List;

/**
 * 搜索模块所在页面（包括搜索结果列表、【热搜】Tab下的关键词列表）
 */
public class SearchWordsNewsListFragment extends BaseDetailFragment
        implements ISearchWordNewsListView, View.OnClickListener {
    private static final String TAG = "SearchWordsNewsListFragment";
    public static final String ARG_SEARCH_WORD = "arg_search_word";
    public static final String ARG_SEARCH_TYPE = "arg_search_type";

    private RecyclerView mRecyclerView;
    private NewsListAdapter mNewsAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private NewsListPresenter mPresenter;
    private String mSearchWord;
    private String mNewsIdFromDetail;//搜索上报打曝光埋点需要上报来源详情市newsid
    private String mChannelType; //频道类型
    private ImageView mBackIv;
    private TextView mTitleTv;
    private ErrorPageView mErrorPageView;
    private RelativeLayout mRlContent;
    private LinearLayout mLlLoading;
    private TextView mTvLoadingTips;
    /**
     * Stays 1 when no arguments or no type key are given; the value 1 selects the title-bar,
     * error-page, animation and back-handling branches all through this class.
     */
    private int mSearchType = 1;
    private View mTitleBarLayout;
    private LinearLayout mLlSearchEmpty;//搜索空结果
    private ImageView mIvSearchNull;
    private TextView mTvSearchNullTips;
    private View mRootView;
    private String mMediaId;
    private String mChannelCityName;
    private RecyclerView.OnScrollListener mExposureScrollListener;

    public static SearchWordsNewsListFragment newInstance(String searchWord, int searchType) {
        Bundle args = new Bundle();
        args.putString(ARG_SEARCH_WORD, searchWord);
        args.putInt(ARG_SEARCH_TYPE, searchType);
        SearchWordsNewsListFragment fragment = new SearchWordsNewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the model under a literal key rather than an ARG constant, so no search word or type
     * is put in the arguments; the word then comes from `mDetailModel` and the type keeps its
     * default of 1.
     */
    public static SearchWordsNewsListFragment newInstance(IDetailModel detailModel) {
        Bundle args = new Bundle();
        args.putSerializable("arg_detail_model", detailModel);
        SearchWordsNewsListFragment fragment = new SearchWordsNewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Plain arguments are read before super.onCreate and the detail-model fields after it, so
        // when `mDetailModel` is non-null its search word replaces any argument word.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchWord = bundle.getString(ARG_SEARCH_WORD);
            mSearchType = bundle.getInt(ARG_SEARCH_TYPE, 1);
        }
        super.onCreate(savedInstanceState);
        if (mDetailModel != null) {
            mSearchWord = (mDetailModel).getSearchWord();
            mMediaId = mDetailModel.getMediaId();
            mNewsIdFromDetail = mDetailModel.getNewsIdFrom();
            mChannelType = mDetailModel.getChannelType();
            mChannelCityName = mDetailModel.getChannelCityName();
        }
        // The presenter gets `mMediaId`, which stays null unless a detail model supplied one.
        mPresenter = new NewsListPresenter(this, mMediaId);
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Type 1 uses the base class animation; any other type returns the base class's
        // `mNoAnimation` field.
        if (mSearchType == 1) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {
            return mNoAnimation;
        }
    }

    private void initView() {
        // Only called from onCreateView after inflation, so the guard just protects against a
        // missing root view.
        if (mRootView == null) {
            return;
        }
        mRecyclerView = mRootView.findViewById(R.id.searchword_rv);
        mBackIv = mRootView.findViewById(R.id.img_back_iv);
        mTitleTv = mRootView.findViewById(R.id.title_tv);
        mErrorPageView = mRootView.findViewById(R.id.searchword_error_page);
        mLlSearchEmpty = mRootView.findViewById(R.id.ll_search_null);
        mIvSearchNull = mRootView.findViewById(R.id.iv_search_null);
        mTvSearchNullTips = mRootView.findViewById(R.id.tv_search_null_tips);
        mTvLoadingTips = mRootView.findViewById(R.id.tv_loading_tips);
        // Both the empty-result layout and the error page send their clicks to onClick, where only
        // the error page triggers a reload.
        mLlSearchEmpty.setOnClickListener(this);
        mErrorPageView.setOnClickListener(this);
        mRlContent = mRootView.findViewById(R.id.rl_content);
        mTitleBarLayout = mRootView.findViewById(R.id.titlebar);
        mLlLoading = mRootView.findViewById(R.id.ll_loading);
        //根据搜索类型区分是否需要显示标题栏
        if (mSearchType != 1) {
            mTitleBarLayout.setVisibility(View.GONE);
        } else {
            mTitleBarLayout.setVisibility(View.VISIBLE);
        }
        // The title bar is clickable even when hidden; a click opens the debug panel in onClick.
        mTitleBarLayout.setOnClickListener(this);
        mBackIv.setOnClickListener(this);

        if (mSearchType == 1) {
            //通过搜索进去的搜索结果页设置顶部内边距
            ImmersionBarHelper.setStatusBarView(getActivity(),
                    mRootView.findViewById(R.id.immersion_bar_news_fragment));
        }
    }

    /**
     * Has to run after initView because it uses `mTitleTv` and `mRecyclerView`, which initView
     * looks up.
     */
    private void init() {
        mTitleTv.setText(mSearchWord);
        mTitleTv.setTextColor(getResources().getColor(R.color.news2345_333333));
        mNewsAdapter = new NewsListAdapter();
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mNewsAdapter);
        // With no connection no request is made at all; the error or empty view is shown at once
        // and, for type 1, a tap on it retries.
        if (NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {//如果有网络时，直接请求数据
            mPresenter.loadSearchNews(mSearchWord, mChannelType, mSearchType);
        } else {//否则显示过期页面
            showErrorPage();
        }
        mNewsAdapter.setListener(new OnNewsListListener<INewsItemModel>() {
            @Override
            public void onItemClick(View view, INewsItemModel itemModel, int position) {
                //打点：来源点击:分享参数：点击的来源名称
                NewsAnalytics.onEvent("news_searchlist_source_click", itemModel.iGetThirdSource());
                //针对特殊卡片类型做单独处理
                if (FeedItemTypeHelper.isSpecialType(itemModel)) {
                    // Special cards handle their own click; the fixed values 1, 3 and 4 are passed
                    // as they stand.
                    itemModel.iHandlerClick(getActivity(), view, mMediaId, mChannelType, 1, position, 3, 4, mChannelCityName, null);
                } else if (FeedItemTypeHelper.isSmallVideoItem(itemModel)){
                    DetailLauncher.launch(mMediaId,getActivity(),itemModel,position,
                            mChannelType, 3);
                } else {
                    int openType;

                    // Compares the string form, so a page type of 1 gives "1" and open type 3, and
                    // anything else, such as 0 or null, gives open type 2.
                    if (String.valueOf(itemModel.iGetOpenPageType()).equals("1")) {
                        openType = 3;
                    } else {
                        openType = 2;
                    }

                    // Page-from 3 and task-from 4 match the values passed to iHandlerClick above,
                    // and the search word, type and source news id travel with the detail model.
                    DetailModelBuilder builder = new DetailModelBuilder()
                            .setCurrentItemModel(itemModel)
                            .setOriginItemModel(itemModel)
                            .setMediaId(mMediaId)
                            .setPosition(position)
                            .setPageFrom(3)
                            .setTaskFrom(4)
                            .setOpenType(openType)
                            .setSearchWord(mSearchWord)
                            .setSearchType(mSearchType)
                            .setNewsIdFrom(mNewsIdFromDetail)
                            .setChannelType(mChannelType)
                            .setChannelCityName(mChannelCityName);
                    NewsDetailActivity.start(getActivity(), builder);
                }

                // Runs after every one of the three click branches, so each item click is reported
                // once whatever page it opened.
                NewsReportUtils.reportItemClick(
                        14,
                        mMediaId,
                        itemModel,
                        1,
                        position,
                        mNewsIdFromDetail, mSearchWord, mSearchType);
                // Only type 1 sends this extra event, labeled "video" or "news" from the item
                // type.
                if(mSearchType == 1){
                    NewsAnalytics.onEvent("searches_item_click", FeedItemTypeHelper.isVideoItem(itemModel) ? "video" : "news");
                }
            }

            // The remaining callbacks are left empty, so unlike, share, module-more, joke and
            // exposure events from the adapter do nothing on this page.
            @Override
            public void onUnLikeClick(View view, final INewsItemModel itemModel, final int position) {
            }

            @Override
            public void onItemHorizontalClick(View view, INewsItemModel itemModel, int position) {
            }

            @Override
            public void onShareClick(View view, INewsItemModel itemModel, int adapterItemPosition, Drawable drawable) {
            }

            @Override
            public void onModuleMoreClick(View view, INewsItemModel model, int position) {

            }

            @Override
            public void onJokeLikeClick(INewsItemModel model, int pos, boolean isCancel) {
            }

            @Override
            public void onJokeUnLikeClick(INewsItemModel model, int pos, boolean isCancelUnLike) {
            }

            @Override
            public void onExposureView(LinearLayoutManager linearLayoutManager, List<INewsItemModel> newsItems) {

            }
        });
    }


    @Override
    public void showLoadingView() {
        if (mLlLoading != null) {
            mLlLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingView() {
        mLlLoading.setVisibility(View.GONE);
    }

    @Override
    public void onFetchNewsSuccess(List<INewsItemModel> newsList) {
        // A null or empty result returns early, leaving the list, the error or empty views and the
        // exposure listener unchanged.
        if (newsList == null || newsList.isEmpty()) {
            return;
        }
        if (mNewsAdapter != null) {//刷新列表
            // onFetchSearchResult clears the adapter's data list before a new request, so items
            // from an earlier word are not shown with the new batch.
            mNewsAdapter.addData(newsList);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
            if (mRecyclerView != null) {
                mRecyclerView.setBackground(null);
            }
        }

        // Exposure is reported before the error or empty view is hidden; both happen only for a
        // non-empty batch.
        reportExposure(newsList);
        hideErrorPage();
    }

    @Override
    public void onFetchNewsError() {
        showErrorPage();
    }

    /**
     * Reports the batch once immediately for the rows now on screen, then again on every scroll
     * event through a listener that holds this batch's list.
     */
    private void reportExposure(final List<INewsItemModel> newsList) {
        if (mPresenter != null) {
            mPresenter.reportExposureList(mLinearLayoutManager, newsList, mNewsIdFromDetail, mSearchWord, mChannelType);
        }
        if (mRecyclerView != null) {
            // Only the latest batch keeps a scroll listener; the previous one is removed first.
            if (mExposureScrollListener != null) {
                mRecyclerView.removeOnScrollListener(mExposureScrollListener);
            }
            mExposureScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (mPresenter != null) {
                        // Fires on every scroll callback, not just when scrolling stops, so the
                        // presenter sees repeated calls for the same items.
                        mPresenter.reportExposureList(mLinearLayoutManager, newsList, mNewsIdFromDetail, mSearchWord, mChannelType);
                    }
                }
            };
            mRecyclerView.addOnScrollListener(mExposureScrollListener);
        }
    }

    /**
     * 显示过期页面
     */
    private void showErrorPage() {
        if (mRecyclerView != null) {
            mRecyclerView.setBackground(null);
        }
        if (mSearchType != 1) {
            if (mLlSearchEmpty != null && mLlSearchEmpty.getVisibility() != View.VISIBLE) {
                mLlSearchEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (mErrorPageView != null && mErrorPageView.getVisibility() != View.VISIBLE) {
                mErrorPageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏过期页面
     */
    private void hideErrorPage() {
        // Hides only the view that showErrorPage would have shown for the current type.
        if (mSearchType != 1) {
            if (mLlSearchEmpty != null) {
                mLlSearchEmpty.setVisibility(View.GONE);
            }
        } else {
            if (mErrorPageView != null) {
                mErrorPageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false lets the host handle back for non-type-1 pages; the slide-back listener
        // relies on this by calling the activity directly.
        if (mSearchType != 1) {//非搜索结果页不处理返回
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is wrapped in `mSwipeBackLayout`, and that container is what the
        // fragment returns, while getRootView still returns the inner root.
        mRootView = inflater.inflate(R.layout.news2345_fragment_searchword, container, false);
        initView();
        init();
        mSwipeBackLayout.attachContentView(mRootView, getActivity());
        mSwipeBackLayout.setOnSlideBackListener(new SlideBackLayout.OnSlideBackListener() {
            @Override
            public void onBack() {
                // Type 1 goes through this fragment's own onBackPressed; other types call the
                // activity's back, since this fragment's onBackPressed would just return false.
                if (mSearchType == 1) {
                    onBackPressed();
                } else {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            }
        });
        return mSwipeBackLayout;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back_iv) {
            onBackBtn();
        } else if (v.getId() == R.id.searchword_error_page) {//过期页面点击时，判断网络，如果有网络则主动请求数据，否则进行网络提示
            // A retry is only sent when connected; otherwise a no-network toast is shown and the
            // error page stays.
            if (NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                if (mPresenter != null) {
                    mPresenter.loadSearchNews(mSearchWord, mChannelType, mSearchType);//加载失败后重新加载
                }
            } else {
                ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_no_network));
            }
        } else if (v.getId() == R.id.titlebar) {
            DetailDebugTracker.getInstance().openDebugPanel(getActivity());
        } else if (v.getId() == R.id.ll_search_null) {
            CommonLogger.logDebugWithTag(TAG, "click_empty");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad lifecycle helper is driven from this fragment's resume and destroy with the host
        // activity, and destroy runs before super.onDestroy while getActivity is still available.
        AdLifecycleHelper.onActivityResume(getActivity());
    }

    @Override
    public void onDestroy() {
        AdLifecycleHelper.onActivityDestroy(getActivity());
        super.onDestroy();
    }

    /**
     * 搜索关键词动态发起请求时的方法
     *
     * @param searchWord 关键词
     */
    public void onFetchSearchResult(String searchWord, int searchType) {
        // An empty or null word is ignored, so the current list and any loading state stay as they
        // are.
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        // Clears the adapter's list in place and refreshes it so that the old results disappear
        // before the loading view shows.
        if (mNewsAdapter != null && mNewsAdapter.getDataList() != null && mNewsAdapter.getDataList().size() > 0) {
            mNewsAdapter.getDataList().clear();
            mNewsAdapter.notifyDataSetChanged();
        }
        showLoadingView();
        mSearchWord = searchWord;
        if (mPresenter != null) {
            // The channel type is sent as an empty string, and `searchType` only affects this
            // request; `mSearchType` is not updated, so the title bar, error view and back
            // handling keep the type set at creation.
            mPresenter.loadSearchNews(mSearchWord, "", searchType);
        }
    }


}
