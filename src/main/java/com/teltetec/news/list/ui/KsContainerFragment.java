/*
 * Hosts a content page from KsAdSDK inside a child fragment and turns its page and video callbacks
 * into analytics events, presenter reports and task-presenter calls. A position id selects the
 * page; it is given directly or taken from the "chargeId" query parameter of the channel URL.
 * updateKsFragment loads the page once the view exists, and again whenever the channel model is
 * replaced. Hidden-state changes, user-visible hints and calls forwarded by a parent all end in
 * visibleToUser, which times the user's stay and keeps the task presenter's visible flag in step.
 * Lifecycle pause, resume and view destruction also update that task presenter.
 */
package com.teltetec.news.list.ui;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.utils.SearchHighlighter;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.contact.KsSmallVideoContract;
import com.teltetec.news.list.presenter.KsSmallVideoPresenter;
import com.teltetec.news.list.presenter.KsTaskPresenter;
import com.teltetec.news.list.utils.KsSdkHelper;
import com.teltetec.news.list.view.INewsSingleChannelView;

import org.jetbrains.annotations.Nullable;

public class KsContainerFragment extends AbstractNewsBaseFragment<KsSmallVideoContract.Presenter>
        implements KsSmallVideoContract.View , IChannelContent , INewsSingleChannelView {
    private static final String NEWS_CHANNEL = "news_channel";
    private static final String NEWS_POS_ID = "news_pos_id";
    /**
     * Channel this fragment shows; null when the fragment was built from a bare position id.
     */
    private ChannelNewsDataModel mChannelModel;
    private KsContentPage mContentPage;
    /**
     * Last value passed to visibleToUser, so repeated calls with the same value do nothing.
     */
    private boolean isVisible;
    /**
     * Position id passed to KsScene; 0 unless it is set from the arguments or from a chargeId that
     * parses.
     */
    private long mPosId;
    /**
     * Start of the current stay in ms; 0 means no stay is open, and reportReadComplete then skips
     * reporting.
     */
    private long mStayStartTime;
    /**
     * The task presenter reaches this fragment and its root view only through this listener;
     * getRootView may return null.
     */
    private KsTaskPresenter mKsTaskPresenter = new KsTaskPresenter(new KsTaskPresenter.KsTaskListener() {
        @Override
        public Fragment getFragment() {
            return KsContainerFragment.this;
        }

        @Override
        @Nullable
        public View getRootView() {
            return mContentView;
        }
    });

    /**
     * A null model stores nothing, so onParseArgs treats the result like a position-id instance
     * and starts the stay timer at once.
     */
    public static KsContainerFragment newInstance(ChannelNewsDataModel model) {
        Bundle args = new Bundle();
        if (model != null) {
            args.putSerializable(NEWS_CHANNEL, model);
        }
        KsContainerFragment fragment = new KsContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment for a fixed position id with no channel model, as KsContentActivity
     * does.
     */
    public static KsContainerFragment newInstance(long posId) {
        Bundle args = new Bundle();
        args.putLong(NEWS_POS_ID, posId);
        KsContainerFragment fragment = new KsContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces mPosId with the URL's chargeId when it parses as a long, e.g. "...?chargeId=123"
     * gives 123. A missing or non-numeric parameter throws inside the try and leaves mPosId as it
     * was. A null model or an empty URL returns at once.
     */
    private void updateChannelInfo() {
        if (mChannelModel == null || TextUtils.isEmpty(mChannelModel.url)) {
            return;
        }
        Uri uri = Uri.parse(mChannelModel.url);
        if (uri != null) {
            try {
                mPosId = Long.parseLong(uri.getQueryParameter("chargeId"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a content page for mPosId and shows its fragment in R.id.layout_container, so it must
     * run after the view is inflated. Each call builds a new page with new listeners and replaces
     * the previous child fragment. With no SDK load manager it only logs an event; with no page it
     * stops before any listener is set.
     */
    private void updateKsFragment() {
        if (KsAdSDK.getLoadManager() == null) {
            NewsAnalytics.onEvent("ks_sdk_not_init");
            return;
        }
        KsScene scene = new KsScene.Builder(mPosId).build();
        mContentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        if (mContentPage == null) {
            return;
        }
        mContentPage.setPageListener(new KsContentPage.PageListener() {
            // Start of play time on the current page; it is set in onPageResume and shifted there
            // so that paused time is left out.
            private long mStartPlayTime = 0;
            // Play time accumulated up to the last pause.
            private long mPlayTime;

            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                // Exposure is reported before the null check, so the presenter also receives null
                // items.
                mPresenter.reportExposure(contentItem);
                if (contentItem != null) {
                    String videoId = contentItem.id;
                    // materialType 1 is a video, 2 an ad
                    if (2 == contentItem.materialType) {
                        videoId += SearchHighlighter.getSuffix(3);
                    }
                    mKsTaskPresenter.updateVideoId(videoId);
                }
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                // Elapsed time since the resume-adjusted start; both counters are then reset for
                // the next page.
                long differenceTimes = System.currentTimeMillis() - mStartPlayTime;
                mPresenter.reportReadComplete(contentItem, differenceTimes);
                mStartPlayTime = 0;
                mPlayTime = 0;
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                // Saves the elapsed play time so the next resume can continue from it.
                mPlayTime = System.currentTimeMillis() - mStartPlayTime;
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                // Moves the start back by the saved play time so pauses don't count, e.g. paused
                // after 3000 ms and resumed at time 10000 gives start 7000, so leaving at 12000
                // reports 5000 ms.
                mStartPlayTime = System.currentTimeMillis() - mPlayTime;
                mPlayTime = 0;
            }
        });
        mContentPage.setVideoListener((new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                if (contentItem != null) {
                    int bannerType = contentItem.materialType;
                    if (1 == bannerType) {
                        NewsAnalytics.onEvent("smallvideo_begin");
                    } else if (2 == bannerType) {
                        NewsAnalytics.onEvent("smallvideo_ad_show");
                    }
                    mPresenter.reportClick(contentItem);
                    mKsTaskPresenter.onVideoStart();
                }
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                if (contentItem != null) {
                    if (1 == contentItem.materialType) {
                        NewsAnalytics.onEvent("smallvideo_click");
                    }
                    mKsTaskPresenter.onVideoPause();
                }
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                if (contentItem != null) {
                    if (1 == contentItem.materialType) {
                        NewsAnalytics.onEvent("smallvideo_click");
                    }
                    mKsTaskPresenter.onVideoStart();
                }
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                if (contentItem != null) {
                    if (1 == contentItem.materialType) {
                        NewsAnalytics.onEvent("smallvideo_finish");
                    }
                    mKsTaskPresenter.onVideoFinish();
                }
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                mKsTaskPresenter.onError();
            }
        }));
        // commitAllowingStateLoss lets a call made after the state is saved go through without
        // throwing, but the change is lost if that state is restored. Any other exception is only
        // printed.
        try {
            FragmentManager ksFragmentManager = getChildFragmentManager();
            FragmentTransaction ft = ksFragmentManager.beginTransaction();
            ft.replace(R.id.layout_container, mContentPage.getFragment());
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a real change. Becoming visible starts the stay timer. Becoming hidden reports
     * the stay under the channel type, or under an empty id when there is no channel, and clears
     * the timer. The task presenter is told in both cases.
     */
    private void visibleToUser(boolean isVisibleToUser) {
        if (isVisible != isVisibleToUser) {
            isVisible = isVisibleToUser;
            if (isVisibleToUser) {
                mStayStartTime = System.currentTimeMillis();
            } else {
                reportReadComplete(mChannelModel != null ? mChannelModel.type : "");
            }
            mKsTaskPresenter.changeVisible(isVisible);
        }
    }

    @Override
    public KsSmallVideoContract.Presenter loadPresenter() {
        return new KsSmallVideoPresenter();
    }

    @Override
    public void updateCityInfo(CityInfoModel cityInfo) {
    }

    @Override
    public void onShowErrorPage() {
    }

    @Override
    public ChannelNewsDataModel getContentChannelModel() {
        return mChannelModel;
    }

    @Override
    public Fragment getContentFragment() {
        return this;
    }

    @Override
    protected void onParseArgs(@NonNull Bundle bundle) {
        super.onParseArgs(bundle);
        // Runs on every argument parse, before the null-bundle check.
        KsSdkHelper.initKsSDK(getContext());
        if (bundle == null) {
            return;
        }
        try {
            mChannelModel = (ChannelNewsDataModel) bundle.getSerializable(NEWS_CHANNEL);
            // getLong yields 0 when no position id was stored; updateChannelInfo runs afterwards,
            // so a chargeId in the channel URL overrides it.
            mPosId = bundle.getLong(NEWS_POS_ID);
            updateChannelInfo();
            // Without a channel the stay timer starts here, during argument parsing, rather than
            // on a visibility change.
            if (mChannelModel == null) {
                mStayStartTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View providerContentView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        return inflater.inflate(R.layout.news2345_fragment_container, parent, false);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        updateKsFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onHiddenChangedFromParent(hidden);
    }

    /**
     * Lets a parent forward hidden changes; KsContentActivity uses it to mark the fragment visible
     * before attaching it.
     */
    public void onHiddenChangedFromParent(boolean hidden) {
        visibleToUser(!hidden);
    }

    @Override
    public void updateContentChannelModel(ChannelNewsDataModel model) {
        mChannelModel = model;
        updateChannelInfo();
        updateKsFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setUserVisibleHintFromParent(isVisibleToUser);
    }

    /**
     * Lets a parent forward its own visibility hint into the same path that setUserVisibleHint
     * takes.
     */
    public void setUserVisibleHintFromParent(boolean isVisibleToUser) {
        visibleToUser(isVisibleToUser);
    }

    /**
     * Reports the elapsed stay as a string of ms, e.g. a start of 5000 and a call at 65000 send
     * "60000". Clearing the start afterwards turns a second call into a no-op until a new stay
     * begins.
     */
    public void reportReadComplete(String channelId) {
        if (mStayStartTime != 0) {
            long durationMills = System.currentTimeMillis() - mStayStartTime;
            mPresenter.reportReadCompleteForList(String.valueOf(durationMills), channelId);
            mStayStartTime = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores task visibility only if the fragment was marked visible; onPause clears it
        // unconditionally.
        if (isVisible) {
            mKsTaskPresenter.changeVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mKsTaskPresenter.changeVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the task presenter together with the view that it reads through getRootView.
        mKsTaskPresenter.onDestroy();
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRefreshSingleChannelNews(ChannelNewsDataModel cData) {
        mChannelModel = cData;
        updateChannelInfo();
        updateKsFragment();
    }
}
