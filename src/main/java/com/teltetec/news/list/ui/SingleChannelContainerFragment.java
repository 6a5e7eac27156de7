/*
 * Hosts one channel's content and picks its child fragment from the channel URL: a "kuaishou"
 * scheme gets a KsContainerFragment, and any other scheme gets a StarNewsListFragment. newInstance
 * seeds the arguments with the first channel model cached for the media id, and onParseArgs reads
 * them back. init shows that cached model at once and then asks a SingleChannelPresenter, built
 * with this fragment as its view, to reload. Later models arrive through
 * onRefreshSingleChannelNews and go back through handlerChannelData, which refreshes the current
 * child or swaps it in. The other interface methods pass visibility, scroll, key and refresh calls
 * to the current child, and most of them act only when it is the list fragment.
 */
package com.teltetec.news.list.ui;

import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.db.NewsChannelDao;
import com.teltetec.news.list.presenter.SingleChannelPresenter;
import com.teltetec.news.list.view.INewsSingleChannelView;
import com.teltetec.news.list.weight.ErrorPageView;

import java.util.List;

/**
 * 单频道父 fragment, 根据数据解析展示分别对应新闻的 StarNewsListFragment 和 KsContainerFragment
 */
public class SingleChannelContainerFragment extends BaseFragment implements IStarNewsFragment,
        INewsSingleChannelView {

    private static final String NEWS_CHANNEL = "news_channel";

    public static final String NEWS_MEDIA_ID = "news_media_id";

    private static final String NEWS_SUPPORT_IMMERSION_BAR = "news_support_immersion_bar";

    public static final String KEY_KS_VIDEO = "change_ks";

    /**
     * 子 Fragment 类型
     */
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_KUAI_SHOU = 2;
    public static final String SCHEME_KUAISHOU = "kuaishou";

    /**
     * Starts at 0, which matches neither type, so the first model handled always creates a child.
     * After that it holds TYPE_NEWS or TYPE_KUAI_SHOU.
     */
    private int mFragmentType;
    private Fragment mCurFragment;
    private ErrorPageView mErrorPage;
    private ChannelNewsDataModel mChannelModel;
    private SingleChannelPresenter mNewsSingleChannelPresenter;
    private String mMediaId;
    private boolean isSupportImmersionBar = false;

    @Override
    public boolean isKuaiShouFragment() {
        return TYPE_KUAI_SHOU == mFragmentType;
    }

    /**
     * Keyed by callback type, and a second registration under the same key replaces the first. It
     * is cleared in onDestroy.
     */
    @NonNull
    private ArrayMap<String, CommonCallback> mCallbackMap = new ArrayMap<>();

    /**
     * 初始化子 Fragment
     */
    private void handlerChannelData(ChannelNewsDataModel dataModel) {
        if (dataModel == null || TextUtils.isEmpty(dataModel.url)) {
            return;
        }

        // mErrorPage is used here without a null check, so initView must already have bound it.
        mErrorPage.setVisibility(View.GONE);

        int lastFragmentType = mFragmentType;
        Uri uri = Uri.parse(dataModel.url);
        if (uri != null) {
            mFragmentType = SCHEME_KUAISHOU.equals(uri.getScheme()) ?
                    TYPE_KUAI_SHOU :
                    TYPE_NEWS;
            // A child that is not an INewsSingleChannelView gets nothing here, and the new model
            // is dropped from the view.
            if (lastFragmentType == mFragmentType) { // 如果是同样类型fragment，走接口刷新
                if (mCurFragment instanceof INewsSingleChannelView) {
                    ((INewsSingleChannelView) mCurFragment).onRefreshSingleChannelNews(
                            dataModel);
                }
            } else { // 如果是两个不同类型fragment，新建后动态添加
                // The listener registered under KEY_KS_VIDEO is told of the type switch before the
                // new child replaces the old one.
                CommonCallback callback = mCallbackMap.get(KEY_KS_VIDEO);
                if (callback != null) {
                    callback.onCallback(KEY_KS_VIDEO);
                }

                if (mFragmentType == TYPE_KUAI_SHOU) {
                    mCurFragment = KsContainerFragment.newInstance(dataModel);

                } else {
                    StarNewsListFragment starNewsListFragment = StarNewsListFragment.newInstance(
                            mMediaId,
                            isSupportImmersionBar,
                            dataModel);
                    // The list child can send a new channel model back as the second parameter. It
                    // loops through onRefreshSingleChannelNews, so a kuaishou url there switches
                    // this container to a KsContainerFragment.
                    starNewsListFragment.registerCommonCallback(KEY_KS_VIDEO, params -> {
                        if (params != null && params[1] instanceof ChannelNewsDataModel) {
                            onRefreshSingleChannelNews((ChannelNewsDataModel) params[1]);
                        }
                        return false;
                    });
                    mCurFragment = starNewsListFragment;
                }
                setChildFragment();
            }
        }
    }

    /**
     * @param mediaId 频道
     */
    public static SingleChannelContainerFragment newInstance(String mediaId, boolean isSupportImmersionBar) {
        Bundle args = new Bundle();
        args.putString(NEWS_MEDIA_ID, mediaId);
        args.putBoolean(NEWS_SUPPORT_IMMERSION_BAR, isSupportImmersionBar);
        // Only the first cached model is kept. If the query returns null or an empty list, no
        // channel goes into the arguments, and init starts with no child until the presenter
        // delivers one.
        List<ChannelNewsDataModel> channelNewsDataModelList = NewsChannelDao.getInstance().queryChannelsByMediaId(mediaId);
        if (channelNewsDataModelList != null && !channelNewsDataModelList.isEmpty()) {
            ChannelNewsDataModel model = channelNewsDataModelList.get(0);
            if (model != null) {
                args.putSerializable(NEWS_CHANNEL, model);
            }
        }

        SingleChannelContainerFragment newsContainerFragment = new SingleChannelContainerFragment();
        newsContainerFragment.setArguments(args);
        return newsContainerFragment;
    }

    private void setChildFragment() {
        if (mCurFragment != null) {
            try {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // replace drops the previous child from the container, so at most one child is
                // attached at a time.
                ft.replace(R.id.layout_container, mCurFragment);
                // commitAllowingStateLoss lets a switch triggered by a late presenter callback go
                // through even after the state has been saved. Any failure is only printed, and
                // mCurFragment still points at the new child.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void init() {
        handlerChannelData(mChannelModel);
        // The second argument tells the presenter whether a cached model was already shown.
        mNewsSingleChannelPresenter = new SingleChannelPresenter(mMediaId, mChannelModel != null, this);
        mNewsSingleChannelPresenter.reload();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        mErrorPage = rootView.findViewById(R.id.error_page);
        mErrorPage.setOnClickListener(v -> {
            if (NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                // The presenter is created in init. A tap that comes before init would dereference
                // a null presenter here.
                mNewsSingleChannelPresenter.reload();
            } else {
                ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_no_network));
            }
        });
    }

    @Override
    public void onDestroy() {
        mCallbackMap.clear();
        super.onDestroy();
    }

    @Override
    protected View providerContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news2345_fragment_container, container, false);
    }

    @Override
    protected void onParseArgs(@NonNull Bundle args) {
        super.onParseArgs(args);
        if (args != null) {
            try {
                mChannelModel = (ChannelNewsDataModel) args.getSerializable(NEWS_CHANNEL);
                // A String is Serializable, so getSerializable returns the id put in by putString.
                // Any cast failure is printed and leaves the later fields unset.
                mMediaId = (String) args.getSerializable(NEWS_MEDIA_ID);
                isSupportImmersionBar = args.getBoolean(NEWS_SUPPORT_IMMERSION_BAR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onHiddenChangedFromParent(hidden);
    }

    @Override
    public void onHiddenChangedFromParent(boolean hidden) {
        // Both child types get hide and show events. Without this they would not learn that the
        // parent tab was hidden.
        if (mCurFragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) mCurFragment).onHiddenChangedFromParent(hidden);
        } else if (mCurFragment instanceof KsContainerFragment){
            ((KsContainerFragment) mCurFragment).onHiddenChangedFromParent(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setUserVisibleHintFromParent(isVisibleToUser);
    }

    @Override
    public void setUserVisibleHintFromParent(boolean isVisibleToUser) {
        if (mCurFragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) mCurFragment).setUserVisibleHintFromParent(isVisibleToUser);
        } else if (mCurFragment instanceof KsContainerFragment){
            ((KsContainerFragment) mCurFragment).setUserVisibleHintFromParent(isVisibleToUser);
        }
    }

    @Override
    public void refreshCurrentNewsList() {
        // With no model shown yet there is no list to refresh, so the first load is asked for
        // again. A KsContainerFragment child gets no refresh.
        if (mChannelModel == null && mNewsSingleChannelPresenter != null) {
            // 获取第一次数据
            mNewsSingleChannelPresenter.reload();
        } else if (mCurFragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) mCurFragment).refreshCurrentNewsList();
        }
    }

    @Override
    public void scrollTop() {
        if (mCurFragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) mCurFragment).scrollTop();
        }
    }

    @Override
    public void scrollToFirstChannel() {
        if (mCurFragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) mCurFragment).scrollToFirstChannel();
        }
    }

    @Override
    public void scrollToFirstChannelNoSmoothScroll() {
        if (mCurFragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) mCurFragment).scrollToFirstChannelNoSmoothScroll();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mCurFragment instanceof StarNewsListFragment) {
            return ((StarNewsListFragment) mCurFragment).onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void registerCommonCallback(String type, CommonCallback commonCallback) {
        // Only the KEY_KS_VIDEO entry is read in this class, in handlerChannelData.
        mCallbackMap.put(type, commonCallback);
    }

    @Override
    public void onShowErrorPage() {
        // This fragment's own error page shows only while no child exists. Once a list child
        // exists, that child shows its own error page, and a KsContainerFragment child shows
        // nothing.
        if (mCurFragment == null) {
            if (mErrorPage != null) {
                mErrorPage.setVisibility(View.VISIBLE);
            }
        } else if (mCurFragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) mCurFragment).onShowErrorPage();
        }
    }

    @Override
    public void setLocalCityData(String cityData) {
        if (mCurFragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) mCurFragment).setLocalCityData(cityData);
        }
    }

    @Override
    public void onRefreshSingleChannelNews(ChannelNewsDataModel channelNewsDataModel) {
        // The model is stored first, so refreshCurrentNewsList stops falling back to the
        // presenter's first load.
        mChannelModel = channelNewsDataModel;
        handlerChannelData(channelNewsDataModel);
    }

    @Override
    public void scrollToChannel(String channelId) {
        if (mCurFragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) mCurFragment).scrollToChannel(channelId);
        }
    }
}
