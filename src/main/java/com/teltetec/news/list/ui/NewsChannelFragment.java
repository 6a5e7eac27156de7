/*
 * Shows a tabbed news screen: a title strip (a MagicIndicator driven by a CommonNavigator) is
 * bound to a ViewPager whose pages are per-channel fragments. NewsListAdapter creates those
 * fragments and keeps them in mFragmentsCache by channel type. ChannelPresenter reports channels
 * through onLoadDataSuccess or updateChannelUi, and both reach updateMultipleChannelsNewsList,
 * which rebuilds the navigator adapter and the pager adapter from the same list so tab index and
 * page index agree. Tab clicks, JumpChannelEvent, editor and city results and load-more clicks all
 * end in ViewPager.setCurrentItem; the navigator's onPageSelected then updates the selected type,
 * analytics and local-city state. Lifecycle, visibility and back-key calls are forwarded to the
 * page recorded in setPrimaryItem, and the optional time-reward widget is driven through
 * TimeRewardPresenter.
 */
package com.teltetec.news.list.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.alneria.util.ClickGuard;
import com.alneria.util.CommonLogger;
import com.alneria.util.ToastUtils;
import com.alneria.util.EventBusHelper;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.util.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.LoginEvent;
import com.beltemex.absservice.user.LogoutEvent;
import com.beltemex.absservice.utils.PackageUtils;
import com.beltemex.ad.helper.AdLifecycleHelper;
import com.beltemex.download.DownloadHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.beltemex.main.bean.TaskInforEntity;
import com.beltemex.task.redpackage.OfficialRedPackManager;
import com.beltemex.timereward.advertisement.video.AdController;
import com.beltemex.timereward.advertisement.video.VideoTimeRewardAdView;
import com.beltemex.timereward.view.MainTimeRewardView;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.teltetec.detail.bean.JumpChannelEvent;
import com.teltetec.news.detailpage.debug.DetailDebugTracker;
import com.beltemex.main.speed.SpeedHelper;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.dialog.SwitchCityDialog;
import com.teltetec.news.list.guideapp.GuideRuleManager;
import com.teltetec.news.list.local.LocalChannelHelper;
import com.teltetec.news.list.presenter.ChannelPresenter;
import com.teltetec.news.list.presenter.TimeRewardPresenter;
import com.teltetec.news.list.view.INewsChannelView;
import com.teltetec.news.list.view.ITimeRewardView;
import com.teltetec.news.list.weight.ErrorPageView;
import com.teltetec.news.list.weight.LoadingView;
import com.teltetec.news.list.weight.RedPackageView;
import starnews.guide.speed.list.helper.StarNewsGuideHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 看点tab列表页
 */
public class NewsChannelFragment extends Fragment implements INewsChannelView, IStarNewsFragment, CommonNavigator.NewsChannelClickListener, ITimeRewardView {

    /**
     * Argument key for the media id; onCreate reads it into mediaId, which goes to
     * ChannelPresenter, every child page, the editor route and the "key_news_channel_is_edited_"
     * cache key.
     */
    public static final String MEDIA_ID = "media_id";
    /**
     * Argument key for mShowTimeReward. Bundle.getBoolean defaults to false, so fragments built
     * with the one-argument newInstance never create the reward widget.
     */
    public static final String SHOW_TIME_REWARD = "show_time_reward";
    /**
     * Action key a child page can register through registerCommonCallback; mLoadMoreClickCallBack
     * asks that callback first and stops if it returns true.
     */
    public static final String KEY_SMALL_VIDEO_MORE_CLICK = "small_video_more_click";

    /**
     * 第一个次频道
     */
    public static final String FIRST_CHANNEL = "toutiao";

    /**
     * 快手scheme标识
     */
    public static final String SCHEME_KUAISHOU = "kuaishou";

    /**
     * Request code used when routing to "/channel/edit"; onActivityResult matches it and reads the
     * two extras below: the edited channel list and the channel to select.
     */
    public static final int CHANNEL_REQUEST_CODE = 3001;
    public static final String CHANNEL_EDITOR_RESULT_CHANNELS = "channel_editor_result_channels";
    public static final String CHANNEL_EDITOR_RESULT_CURRENT_CHANNEL = "channel_editor_result_current_channel";

    /**
     * Request code whose result onActivityResult reads as a JSON city string under
     * LOCAL_CITY_RESULT_INFO and parses into CityInfoModel.
     */
    public static final int LOCAL_CITY_REQUEST_CODE = 4001;
    public static final String LOCAL_CITY_RESULT_INFO = "local_city_result_info";

    /**
     * Visible share of the display the root view must reach before onViewCreated shows the guide.
     * Example: display height 2000 and view top 300 give 1 - 0.15 = 0.85, which is at least 0.8,
     * so the guide shows.
     */
    private static final float SCREEN_SCROLL_SIZE = 0.8f;

    /**
     * Static and shared by every instance; initChannelType overwrites it with the first channel's
     * type each time a non-empty channel list loads.
     */
    public static String sFirstChannel = "";

    /**
     * Sentinel for "no position": the starting value of mCurSelectPos and the value passed to
     * setChannelShelter.
     */
    private static final int INVALID_POS = -1;

    /**
     * Static toString of the last selected page fragment. onPageSelected compares against it so
     * "channel_switch" is logged only when a different fragment instance becomes selected; the
     * initial empty value never matches, so the first selection always records a fragment.
     */
    public static String sCurFragmentToString = "";

    private String mediaId;
    //有时间奖励
    private boolean mShowTimeReward;

    /**
     * Created lazily by scrollSpeedUpTask and paused in onPause; stays null if the speed guide was
     * never shown.
     */
    private StarNewsGuideHelper starNewsGuideHelper;
    /**
     * Channel type to page content. getItem reuses an entry when the state pager adapter asks for
     * a page again, onPageSelected looks up the selected page here, and the cache outlives adapter
     * rebuilds so a reloaded list reuses fragments by type.
     */
    private Map<String , IChannelContent> mFragmentsCache = new HashMap<>();

    /**
     * Container the tab strip is inflated into. initView looks up R.id.top_container when this is
     * null and treats a non-null value as an external host; onDestroyView resets it to null.
     */
    private ViewGroup hostViewGroup;
    private View mRootView;
    private ErrorPageView mHomeErrorPage;
    private LoadingView mLoadingPageView;
    private ImageView mImgRefresh;//刷新
    private RelativeLayout mRelRefresh;

    private RelativeLayout mRlRootView;

    private View mIndicatorLine;
    private LocalChannelHelper mLocalChannelHelper;

    private CommonNavigator mChannelNavigator;

    private ViewPager mViewPager;
    private RedPackageView mRedPackageView;
    /**
     * Pager adapter, replaced on every non-empty channel reload; it stays null until the first
     * list arrives, so the forwarding methods return early before that.
     */
    private NewsListAdapter mNewsListAdapter;
    private MyChannelNavigatorAdapter mChannelNavigatorAdapter;
    private ChannelPresenter mNewsChannelPresenter;
    /**
     * Type of the selected channel. It starts as FIRST_CHANNEL and is updated by page selection,
     * by loading a list (reset to the first channel) and by the editor result; onAddChannelBtn
     * sends it to the editor.
     */
    private String mSelectedCurrentChannelType = FIRST_CHANNEL;

    //是否是浏览器内嵌
    private boolean isBrowserApp;

    //上次选中的频道位置
    private int mCurSelectPos = INVALID_POS;

    /**
     * Callbacks keyed by action; a second registration for the same action replaces the first, and
     * onDestroy clears the map.
     */
    private ArrayMap<String, CommonCallback> mCallbackMap = new ArrayMap<>();

    /**
     * Handles a load-more click carrying candidate channel types. Types are tried in list order,
     * and the first one found among the selected channels is shown. Example: list ["a","b"] with
     * channels [x, b, a] matches "a" first and selects index 2, not "b" at index 1.
     */
    private LoadMoreClickCallBack mLoadMoreClickCallBack = new LoadMoreClickCallBack() {
        @Override
        public void onClick(List<String> list) {
            // A registered small-video callback gets first chance and, by returning true, stops
            // the default channel jump.
            CommonCallback commonCallback = mCallbackMap.get(KEY_SMALL_VIDEO_MORE_CLICK);
            if (commonCallback != null) {
                if (commonCallback.onCallback(KEY_SMALL_VIDEO_MORE_CLICK)) {
                    return;
                }
            }
            if (list == null || list.isEmpty()) {
                return;
            }
            if (mViewPager == null || mNewsListAdapter == null) {
                return;
            }
            List<ChannelNewsDataModel> selectedChannels = mNewsListAdapter.getSelectedChannels();
            if (selectedChannels == null || selectedChannels.isEmpty()) {
                return;
            }
            for (String smallVideoChannelType : list) {
                if (TextUtils.isEmpty(smallVideoChannelType)) {
                    continue;
                }
                // The index restarts at 0 for each candidate type so it counts from the first
                // channel.
                int index = 0;
                for (ChannelNewsDataModel channelNewsDataModel : selectedChannels) {
                    if (channelNewsDataModel != null) {
                        String channelType = channelNewsDataModel.type;
                        if (smallVideoChannelType.equals(channelType)) {
                            mViewPager.setCurrentItem(index);
                            return;
                        }
                    }
                    // The index also advances over null models, so it stays equal to the pager
                    // position.
                    index++;
                }
            }
        }
    };
    /**
     * Rotation animation for the refresh button, loaded on the first click and reused afterwards.
     */
    private Animation mAnimationRefresh;
    private MagicIndicator mMagicIndicator;
    /**
     * Becomes true the first time a page other than position 0 is selected and is never reset, so
     * the initial selection of the first page is not logged as a channel switch.
     */
    private boolean mIsShouldStatisticChannelSwitch;
    private MainTimeRewardView mTimeReward;
    private TimeRewardPresenter mTimeRewardPresenter;

    /**
     * @param mediaId 媒体id
     * @return 内容页实例
     */
    public static NewsChannelFragment newInstance(String mediaId) {
        // Passes the media id as an argument so it survives recreation, and records it in
        // DetailDebugTracker at creation time.
        NewsChannelFragment fragment = new NewsChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MEDIA_ID, mediaId);
        fragment.setArguments(bundle);
        DetailDebugTracker.getInstance().recordMediaId(mediaId);
        return fragment;
    }

    /**
     * Same as the one-argument factory, but also stores whether the time-reward widget should be
     * built in initView.
     */
    public static NewsChannelFragment newInstance(String mediaId, boolean showTimeReward) {
        NewsChannelFragment fragment = new NewsChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MEDIA_ID, mediaId);
        bundle.putBoolean(SHOW_TIME_REWARD, showTimeReward);
        fragment.setArguments(bundle);
        DetailDebugTracker.getInstance().recordMediaId(mediaId);
        return fragment;
    }

    /**
     * Builds the tab titles for the CommonNavigator. It holds the same list object passed to
     * NewsListAdapter, so tab index i and page i describe the same channel.
     */
    private class MyChannelNavigatorAdapter extends CommonNavigatorAdapter {
        private List<ChannelNewsDataModel> mSelectedChannels;

        private InputFilter[] mChannelTitleInputFilters;

        MyChannelNavigatorAdapter(List<ChannelNewsDataModel> channels) {
            super();

            // A null list becomes an empty list, so getCount returns 0 instead of throwing.
            mSelectedChannels = channels == null
                    ? new ArrayList<>() : channels;
        }

        @Override
        public int getCount() {
            return mSelectedChannels.size();
        }

        /**
         * Inflates one title view: a name limited to four characters, an optional remote icon,
         * selection styling and content bounds for the navigator. It returns null only when
         * context is null.
         */
        private CommonPagerTitleView getChannelMultipleStyleTitleView(Context context, ChannelNewsDataModel channelModel) {
            if (context == null) {
                return null;
            }
            // One LengthFilter(4) array is created once and shared by every title: a six-character
            // name shows only its first four characters.
            if (mChannelTitleInputFilters == null) {
                mChannelTitleInputFilters = new InputFilter[]{new InputFilter.LengthFilter(4)};
            }
            final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
            // Inflated with the application context and no parent, then attached through
            // setContentView.
            final View view = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_channel_item_layout, null);
            commonPagerTitleView.setContentView(view);
            final TextView channelNameView = view.findViewById(R.id.channel_name);
            final ImageView channelIconView = view.findViewById(R.id.channel_icon);
            channelNameView.setFilters(mChannelTitleInputFilters);
            // Selected titles turn red and bold with a full-size icon; deselected ones turn grey
            // and plain with the icon at 0.9 scale. The text size is 17dip in both states, so only
            // colour, weight and icon scale change.
            commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(final int index, final int totalCount) {
                    channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                    channelNameView.setTextColor(Color.parseColor("#ff5040"));
                    if (channelNameView.getPaint() != null) {
                        channelNameView.getPaint().setFakeBoldText(true);
                    }
                    channelIconView.setScaleX(1.0f);
                    channelIconView.setScaleY(1.0f);
                }

                @Override
                public void onDeselected(final int index, final int totalCount) {
                    channelNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
                    if (channelNameView.getPaint() != null) {
                        channelNameView.getPaint().setFakeBoldText(false);
                    }
                    channelNameView.setTextColor(Color.parseColor("#555555"));
                    channelIconView.setScaleX(0.9f);
                    channelIconView.setScaleY(0.9f);
                }

                @Override
                public void onLeave(final int index, final int totalCount, final float leavePercent, final boolean leftToRight) {
                }

                @Override
                public void onEnter(final int index, final int totalCount, final float enterPercent, final boolean leftToRight) {
                }
            });
            // Gives the navigator the title's bounds, narrowed on left and right by the inflated
            // layout's padding, so anything placed from these bounds lines up with the visible
            // content.
            commonPagerTitleView.setContentPositionDataProvider(new CommonPagerTitleView.ContentPositionDataProvider() {
                @Override
                public int getContentTop() {
                    return commonPagerTitleView.getTop();
                }

                @Override
                public int getContentLeft() {
                    return commonPagerTitleView.getLeft() + view.getPaddingLeft();
                }

                @Override
                public int getContentBottom() {
                    return commonPagerTitleView.getBottom();
                }

                @Override
                public int getContentRight() {
                    return commonPagerTitleView.getRight() - view.getPaddingRight();
                }
            });
            if (channelModel != null) {
                channelNameView.setText(channelModel.title);
                // An icon URL makes the icon visible and loads it. On failure the icon is hidden
                // and "channle_pic_fail" is logged; on success the text becomes INVISIBLE, keeping
                // its space, so the image stands in for the name. Both listener methods return
                // false so Glide still applies its normal target handling.
                if (!TextUtils.isEmpty(channelModel.titleUrl)) {
                    channelIconView.setVisibility(View.VISIBLE);
                    // Loads with the fragment's getContext(), not the context argument.
                    ImageLoader.loadWithRequestListener(getContext(), channelIconView, channelModel.titleUrl, new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            channelIconView.setVisibility(View.GONE);
                            NewsAnalytics.onEvent("channle_pic_fail", channelModel.type);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            if (resource != null) {
                                NewsAnalytics.onEvent("channle_pic_show", channelModel.type);
                                channelNameView.setVisibility(View.INVISIBLE);
                            }
                            return false;
                        }
                    });
                }
            }
            return commonPagerTitleView;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // An index at or past the list end falls back to the first channel's model for the
            // title.
            int selectPosition = index;
            if (mSelectedChannels.size() <= selectPosition) {
                selectPosition = 0;
            }
            ChannelNewsDataModel channelItem = mSelectedChannels.get(selectPosition);
            CommonPagerTitleView commonPagerTitleView = getChannelMultipleStyleTitleView(context, channelItem);

            if (channelItem != null) {
                // The click uses the original index: tapping the current tab refreshes its list,
                // and any other tab switches pages without animation.
                commonPagerTitleView.setOnClickListener(v -> {
                    if (mViewPager == null) {
                        return;
                    }
                    if (mViewPager.getCurrentItem() == index) {
                        refreshCurrentNewsList();
                    } else {
                        mViewPager.setCurrentItem(index, false);
                    }
                });
            }
            return commonPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // Returning null means the navigator draws no indicator under the tabs.
            return null;
        }

        /**
         * Returns the shared list itself, so callers such as
         * LocalChannelHelper.applyCityToChannels change the models the tabs and pages use.
         */
        public List<ChannelNewsDataModel> getSelectedChannels() {
            return mSelectedChannels;
        }
    }

    /**
     * Returns the current page's own answer when it is a StarNewsListFragment, and true in every
     * other case, including before the pager adapter exists.
     */
    public boolean isCell(){
        if (mNewsListAdapter == null){
            return true;
        }
        Fragment fragment = mNewsListAdapter.getCurListFragment();
        if (fragment instanceof StarNewsListFragment) {
            return ((StarNewsListFragment) fragment).isCell();
        } else if (fragment instanceof CpcFragment) {
            ((CpcFragment) fragment).isCell();
            return true;
        }
        return true;
    }

    @Override
    public void scrollTop() {
        if (mNewsListAdapter == null) {
            return;
        }
        Fragment fragment = mNewsListAdapter.getCurListFragment();
        if (fragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) fragment).scrollTop();
        }
    }

    @Override
    public boolean isKuaiShouFragment() {
        return false;
    }

    /**
     * 滑动到相应频道
     */
    @Override
    public void scrollToChannel(String channelId) {
        if (mViewPager != null && mNewsListAdapter != null) {
            // getPositionByType returns -1 for an unknown type, and max turns that into 0, so an
            // unknown channel id selects the first tab.
            int pos = mNewsListAdapter.getPositionByType(channelId);
            //找不到该频道时回到第一个频道
            pos = Math.max(pos, 0);
            mViewPager.setCurrentItem(pos);
        }
    }

    /**
     * 切换到第一个频道
     */
    @Override
    public void scrollToFirstChannel() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * 页切换，不要动画
     */
    @Override
    public void scrollToFirstChannelNoSmoothScroll() {
        // Same as scrollToFirstChannel, but without the page scroll animation.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void setUserVisibleHintFromParent(boolean isVisibleHint) {
    }

    @Override
    public void onHiddenChangedFromParent(boolean hidden) {
    }

    /**
     * Content页面 主要调用这个方法，刷新当前选中的频道的新闻列表
     */
    @Override
    public void refreshCurrentNewsList() {
        if (mNewsListAdapter == null) {
            return;
        }
        Fragment fragment = mNewsListAdapter.getCurListFragment();
        if (fragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) fragment).scrollTopAndRefresh();
        } else if (fragment instanceof CpcFragment) {
            ((CpcFragment) fragment).reloadUrl();
        }
    }

    @Override
    public void registerCommonCallback(String action, CommonCallback commonCallback) {
        // Stores by action, replacing any callback already registered under the same key.
        mCallbackMap.put(action, commonCallback);
    }

    // 针对加速列表页手部遮盖指引定制功能
    public void scrollSpeedUpTask(){
        // Runs only when SpeedHelper has guide text: it switches to the first channel, then shows
        // the guide over the content root, creating the helper on first use.
        if (!TextUtils.isEmpty(SpeedHelper.getGuideText())){
            scrollToFirstChannel();
            if (starNewsGuideHelper==null){
                starNewsGuideHelper = new StarNewsGuideHelper();
            }
            starNewsGuideHelper.showGuide(SpeedHelper.getGuideText(),mRlRootView);
        }
    }

    public void updateChannelList () {
        // Redraws the tab titles from the shared list; any exception from the navigator is printed
        // and swallowed.
        try {
            if (mChannelNavigatorAdapter != null) {
                mChannelNavigatorAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置网络获取到的外层城市信息
     */
    @Override
    public void setLocalCityData(String data) {
        // Hands raw city data to LocalChannelHelper; ignored if the helper was not created yet.
        if (null != mLocalChannelHelper) {
            mLocalChannelHelper.setCityData(data);
        }
    }

    /**
     * 城市发生变化，应用到频道上
     */
    @Override
    public void updateCurChannelCity(CityInfoModel newCityInfo) {
        // Returns early unless the helper accepts the new city and at least one tab exists. It
        // then applies the city to the shared channel models before storing it in the helper, and
        // redraws tabs only when the city is valid.
        if (mLocalChannelHelper == null || !mLocalChannelHelper.canUpdateCity(newCityInfo)) {
            return;
        }
        if (mChannelNavigatorAdapter == null || mChannelNavigatorAdapter.getCount() <= 0) {
            return;
        }
        List<ChannelNewsDataModel> channels = mChannelNavigatorAdapter.getSelectedChannels();
        if (mLocalChannelHelper != null) {
            mLocalChannelHelper.applyCityToChannels(channels, newCityInfo);
        }
        if (mLocalChannelHelper != null) {
            mLocalChannelHelper.setCity(newCityInfo);
        }
        if (LocalChannelHelper.isCityValid(newCityInfo)) {
            mChannelNavigatorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateChannelUi(final List<ChannelNewsDataModel> selectedChannels) {
        // Posts the update to the pager's message queue, so it runs on the main thread after
        // pending work, and drops it if the activity check fails by then. With no pager yet, the
        // list is not applied.
        if (mViewPager != null) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (!ContextUtils.checkContext(getActivity())) {
                        return;
                    }
                    onLoadDataSuccess(selectedChannels);
                }
            });
        }
    }

    /**
     * Rebuilds the navigator and its adapter from the channel list, attaches them to the indicator
     * and pager, then rebuilds the pager adapter. A null or empty list still builds an empty tab
     * strip, while updateNewsList keeps the old pager adapter.
     */
    private void updateMultipleChannelsNewsList(List<ChannelNewsDataModel> channels) {
        if (!isAdded()) {
            return;
        }
        if (mViewPager == null) {
            return;
        }
        mChannelNavigator = new CommonNavigator(getActivity()) {
            @Override
            protected boolean getShowRedCache() {
                // The add-channel red mark shows until onAddChannelBtn stores false under this
                // key.
                return PopNewsCacheUtil.getBoolean("key_news_channel_add", true);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (mNewsListAdapter != null) {
                    if (position > 0) {
                        mIsShouldStatisticChannelSwitch = true;
                    }
                    ChannelNewsDataModel channelDataModel = mNewsListAdapter.getItemDataModel(position);
                    if (channelDataModel != null) {
                        mSelectedCurrentChannelType = channelDataModel.type;
                    }
                    // The lookup uses the type just selected; a type that getItem did not cache
                    // yields null here, and the cache and dialog steps are skipped.
                    IChannelContent content = mFragmentsCache.get(mSelectedCurrentChannelType);
                    if (content != null) {
                        Fragment fragment = content.getContentFragment();
                        if (fragment != null) {
                            if (sCurFragmentToString != null && !sCurFragmentToString.equals(fragment.toString())) {
                                sCurFragmentToString = fragment.toString();
                                if (mIsShouldStatisticChannelSwitch) {
                                    NewsAnalytics.onEvent("channel_switch", mSelectedCurrentChannelType);
                                }
                            }
                            // For a local channel, reselecting the same position returns before
                            // the dialog and before the model sync below.
                            if (channelDataModel != null && channelDataModel.isLocalChannel()) {
                                if (mCurSelectPos == position)
                                    return;
                                if (null != mLocalChannelHelper) {
                                    mLocalChannelHelper.showSwitchCityDialog(getActivity(), new SwitchCityDialog.OnSwitchCityDialogClickCallback() {
                                        @Override
                                        public void onCancel() {
                                            if (null != mLocalChannelHelper) {
                                                mLocalChannelHelper.resetCityState();
                                            }
                                        }

                                        @Override
                                        public void onConfirm() {
                                            if (null != mLocalChannelHelper) {
                                                if (mChannelNavigatorAdapter != null) {
                                                    mLocalChannelHelper.updateChannelsForCity(mChannelNavigatorAdapter.getSelectedChannels());
                                                    mChannelNavigatorAdapter.notifyDataSetChanged();
                                                }

                                                if (null != content && content instanceof StarNewsListFragment) {
                                                    content.updateCityInfo(mLocalChannelHelper.getCurrentCityInfo());
                                                    mLocalChannelHelper.resetCityState();
                                                    ((StarNewsListFragment) content).refreshCurrentNewsList();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                            // If the channel model at this position no longer matches the one the
                            // page was built with, for example after a city change, the page is
                            // given the new model.
                            if (channelDataModel != null && !channelDataModel.isSameChannel(content.getContentChannelModel())) {
                                content.updateContentChannelModel(channelDataModel);
                            }
                        }
                    }
                    mCurSelectPos = position;
                }
            }
        };
        mChannelNavigator.setChannelShelter(INVALID_POS);
        // Tint for the navigator's add button.
        mChannelNavigator.setAddColorFilter(Color.parseColor("#222222"));

        // The new adapter holds the same list object passed to updateNewsList below, which keeps
        // tab and page positions aligned.
        mChannelNavigatorAdapter = new MyChannelNavigatorAdapter(channels);
        mChannelNavigator.setAdapter(mChannelNavigatorAdapter);
        if (mMagicIndicator != null) {
            mMagicIndicator.setNavigator(mChannelNavigator);
        }
        mChannelNavigator.setBackgroundColor(Color.WHITE);
        // Add-button clicks on the navigator come back to onAddChannelBtn.
        mChannelNavigator.setNewsChannelClickListener(this);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);

        //init news list
        updateNewsList(channels);
    }

    /**
     * Builds a new state pager adapter on the child fragment manager. A null or empty list keeps
     * the previous adapter. Fragments already in mFragmentsCache are reused by type, so only new
     * types create pages.
     */
    private void updateNewsList(List<ChannelNewsDataModel> channels) {
        if (!isAdded()) {
            return;
        }
        if (channels == null || channels.isEmpty()) {
            return;
        }

        if (mViewPager == null) {
            return;
        }
        mNewsListAdapter = new NewsListAdapter(getChildFragmentManager(), channels);
        mViewPager.setAdapter(mNewsListAdapter);
    }

    /**
     * Asks the presenter to load and fetch channels and config, asks the task manager to refetch
     * its list, and logs the user type; a logged-in user with an empty type is reported as "1".
     * GuideRuleManager is then initialised with the media id even without a presenter, and an
     * uninstalled guide package is logged.
     */
    private void initData() {
        if (mNewsChannelPresenter != null) {
            mNewsChannelPresenter.loadChannels();
            CommonLogger.logDebugWithTag("TaskListUpdate" , "fetchTaskListNoClearData--initData");
            if (TaskServiceProxy.getTaskListDataManager()!=null){
                TaskServiceProxy.getTaskListDataManager().fetchTaskListNoClearData(true);
            }
            mNewsChannelPresenter.fetchChannels();
            mNewsChannelPresenter.fetchConfig();
            if (UserService.isLogin()) {
                String userType = UserService.getInstance().getUserType();
                if (TextUtils.isEmpty(userType)) {
                    userType = "1";
                }
                NewsAnalytics.onEvent("usertype_open", userType);
            } else {
                NewsAnalytics.onEvent("usertype_open", "unlogin");
            }
        }
        GuideRuleManager.getInstance().init(mediaId);
        if (!TextUtils.isEmpty(GuideRuleManager.getInstance().getGuidePackageName()) && !PackageUtils.isPackageInstalled(GuideRuleManager.getInstance().getGuidePackageName())) {
            NewsAnalytics.onEvent("uninstalled", GuideRuleManager.getInstance().getGuidePackageName());
        }
    }

    /**
     * Wires every view reference and listener. It relies on onCreateView having set mRootView
     * first, because the time-reward block reads from it; a null view or inflater leaves all
     * fields null.
     */
    private void initView(View view, LayoutInflater inflater) {
        if (view == null || inflater == null) {
            return;
        }

        if (hostViewGroup == null) {
            hostViewGroup = view.findViewById(R.id.top_container);
            isBrowserApp = false;
        } else {
            isBrowserApp = true;
        }
        // The tab strip is inflated without attaching and then added to the host by hand; without
        // a layout the indicator fields stay null.
        View layout = inflater.inflate(R.layout.news2345_channel_tab_layout, hostViewGroup, false);
        if (layout != null) {
            mMagicIndicator = layout.findViewById(R.id.magic_indicator);
            mIndicatorLine = layout.findViewById(R.id.magic_indicator_line);
            hostViewGroup.addView(layout);
        }

        if (mMagicIndicator != null) {
            // The indicator height is forced to 40dp; if it has no layout params yet, new
            // RelativeLayout params with full width are created.
            ViewGroup.LayoutParams lp = mMagicIndicator.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ResourceUtils.dpToPx(40));
            } else {
                lp.height = ResourceUtils.dpToPx(40);
            }
            mMagicIndicator.setLayoutParams(lp);
        }
        mViewPager = view.findViewById(R.id.view_pager);

        mRlRootView = view.findViewById(R.id.vg_fragment_content);


        mHomeErrorPage = view.findViewById(R.id.home_error_page);
        // The error page retries fetchChannels only when the network is connected; otherwise it
        // shows a no-network toast.
        mHomeErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mNewsChannelPresenter != null) {
                    if (NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
                        mNewsChannelPresenter.fetchChannels();
                    } else {
                        ToastUtils.showToast(CommonUtil.getApplication(), ResourceUtils.getString(R.string.news2345_no_network));
                    }
                }
            }
        });
        mLoadingPageView = view.findViewById(R.id.home_loading_page);

        mRedPackageView = view.findViewById(R.id.news2345_red_package);
        // Clicking the red package hides it, resets the consecutive-close counter to 0 and starts
        // the guide download; closing raises the counter, for example from 2 to 3, before hiding.
        mRedPackageView.setOnRedPackageClickListener(new RedPackageView.OnRedPackageClickListener() {
            @Override
            public void onRedPackageClick() {
                mRedPackageView.setVisibility(View.GONE);
                PopNewsCacheUtil.putInt("floating_continuous_close_time", 0);
                NewsAnalytics.onEvent("icon_download_");
                GuideRuleManager.getInstance().startDownload();
            }

            @Override
            public void onCloseClick() {
                int times = PopNewsCacheUtil.getInt("floating_continuous_close_time", 0);
                PopNewsCacheUtil.putInt("floating_continuous_close_time", ++times);
                mRedPackageView.setVisibility(View.GONE);
                NewsAnalytics.onEvent("icon_shut_");
            }
        });


        mImgRefresh = view.findViewById(R.id.img_refresh);
        mRelRefresh = view.findViewById(R.id.rel_refresh);
        // Sets the refresh button to 67dp bottom and 9dp right margins. If its params are not
        // RelativeLayout params, the cast throws, the error is printed and the layout margins stay
        // as declared.
        try {
            RelativeLayout.LayoutParams imgLayout = (RelativeLayout.LayoutParams) mRelRefresh.getLayoutParams();
            imgLayout.bottomMargin = ResourceUtils.dpToPx(67);
            imgLayout.rightMargin = ResourceUtils.dpToPx(9);
            mRelRefresh.setLayoutParams(imgLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRelRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling a running rotation and resetting it makes every click restart the
                // animation from its start instead of stacking runs.
                if (mAnimationRefresh == null) {
                    mAnimationRefresh = AnimationUtils.loadAnimation(CommonUtil.getApplication(), R.anim.news2345_refresh_rotation);
                }
                // 控制动画的执行次数
                if (!mAnimationRefresh.hasEnded()) {
                    mAnimationRefresh.cancel();
                }
                mAnimationRefresh.reset();
                if (mImgRefresh != null) {
                    mImgRefresh.startAnimation(mAnimationRefresh);
                }

                refreshCurrentNewsList();
                NewsAnalytics.onEvent("refresh_buttonclick");

            }
        });
        // The refresh button starts hidden.
        mRelRefresh.setVisibility(View.GONE);
        try {
            mImgRefresh.setColorFilter(Color.parseColor("#777777"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the time reward is enabled, its layout is inflated without a parent and added to
        // the content root. It is pinned to the top-right corner, 90dp from the top, and
        // MainTimeRewardView gets a video AdController for the ad view inside it.
        if (mShowTimeReward) {
            View rewardVideoView = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.video_time_reward, null);
            RelativeLayout parentView = mRootView.findViewById(R.id.vg_fragment_content);
            View rewardStubView = rewardVideoView.findViewById(R.id.video_reward_sl);
            VideoTimeRewardAdView adView = rewardVideoView.findViewById(R.id.video_time_reward_ad_view);
            mTimeReward = new MainTimeRewardView(getActivity() ,rewardStubView);
            mTimeReward.setVideoAd(new AdController(adView));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = ResourceUtils.dpToPx(90);
            parentView.addView(rewardVideoView, params);

        }

    }

    /**
     * Returns the first position whose type equals the given one, comparing with null-safe
     * TextUtils.equals. It returns -1 for an empty type, a null or empty list, or no match.
     */
    private int getIndexByType(String type, List<ChannelNewsDataModel> channelList) {
        if (TextUtils.isEmpty(type) || channelList == null || channelList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < channelList.size(); i++) {
            if (TextUtils.equals(type, channelList.get(i).type)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Makes the given channel the selected one and publishes its type in the static sFirstChannel;
     * a null model changes nothing.
     */
    private void initChannelType(ChannelNewsDataModel channelNewsDataModel) {
        if (channelNewsDataModel == null) {
            return;
        }
        mSelectedCurrentChannelType = channelNewsDataModel.type;
        sFirstChannel = mSelectedCurrentChannelType;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Logs "channel_hasedit" once per activity creation if the channel list for this media id
        // was ever edited.
        super.onActivityCreated(savedInstanceState);

        boolean hasEdited = PopNewsCacheUtil.getBoolean("key_news_channel_is_edited_" + mediaId, false);
        if (hasEdited) {
            NewsAnalytics.onEvent("channel_hasedit", mediaId);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANNEL_REQUEST_CODE && data != null) {
            // Sets the app's class loader before reading the Serializable extra, so the app's own
            // channel model classes can be read back from the result.
            data.setExtrasClassLoader(CommonUtil.getApplication().getClassLoader());
            List<ChannelNewsDataModel> channelList = (ArrayList<ChannelNewsDataModel>) data.getSerializableExtra(CHANNEL_EDITOR_RESULT_CHANNELS);
            // The returned type must be stored before updateMultipleChannelsNewsList, because the
            // position lookup below uses it.
            mSelectedCurrentChannelType = data.getStringExtra(CHANNEL_EDITOR_RESULT_CURRENT_CHANNEL);
            updateMultipleChannelsNewsList(channelList);

            if (mViewPager != null) {
                if (mNewsListAdapter != null) {
                    int pos = mNewsListAdapter.getPositionByType(mSelectedCurrentChannelType);
                    pos = Math.max(pos, 0);
                    mViewPager.setCurrentItem(pos);
                }
            }
        } else if (requestCode == LOCAL_CITY_REQUEST_CODE && data != null) {
            if (null == mLocalChannelHelper) {
                return;
            }
            String cityInfo = data.getStringExtra(LOCAL_CITY_RESULT_INFO);
            if (TextUtils.isEmpty(cityInfo)) {
                return;
            }
            // An unchanged city, as judged by the helper, returns here without redrawing or
            // refreshing.
            CityInfoModel infoModel = JsonUtils.fromJson(cityInfo, CityInfoModel.class);
            //城市没有变化，不处理
            if (mLocalChannelHelper != null && !mLocalChannelHelper.isCityChanged(infoModel)) {
                return;
            }
            //城市确实发生了变化，那么需要更新所有本地频道的缓存
            if (mChannelNavigatorAdapter != null) {
                mLocalChannelHelper.updateChannelsForCity(mChannelNavigatorAdapter.getSelectedChannels());
                updateChannelList();
            }
            //如果当前是本地频道，那么还要刷新下
            if (mNewsListAdapter != null) {
                Fragment fragment = mNewsListAdapter.getCurListFragment();
                if (fragment instanceof StarNewsListFragment) {
                    StarNewsListFragment starNewsListFragment = (StarNewsListFragment) fragment;
                    if (starNewsListFragment.isLocalCityChannel()) {
                        starNewsListFragment.updateCityInfo(infoModel);
                        starNewsListFragment.scrollTopAndRefresh();
                    }
                }
            }
        }
    }

    /**
     * 增加频道
     */
    @Override
    public void onAddChannelBtn() {
        // Double taps inside the ClickGuard window are ignored. The editor is opened with the
        // current type, media id and city name, and the red mark is cleared and the edit event
        // logged even when there is no activity.
        if (ClickGuard.isFastClick()) {
            CommonLogger.logInfoWithTag("beltemex", "add channel fast click");
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("channel_type", mSelectedCurrentChannelType);
            bundle.putString("channel_media_id", mediaId);
            if (null != mLocalChannelHelper) {
                bundle.putString("channel_city_name", mLocalChannelHelper.getCityName());
            }
            ARouterNavigator.getInstance().route(
                    RouterRequest.builder()
                            .context(activity)
                            .options(bundle)
                            .requestCode(CHANNEL_REQUEST_CODE)
                            .path("/channel/edit")
                            .build()
            );
        }
        PopNewsCacheUtil.putBoolean("key_news_channel_add", false);
        NewsAnalytics.onEvent("channel_edit", mediaId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mediaId = arguments.getString(MEDIA_ID);
            mShowTimeReward = arguments.getBoolean(SHOW_TIME_REWARD);
        }
        mLocalChannelHelper = new LocalChannelHelper();
        mNewsChannelPresenter = new ChannelPresenter(mediaId, this);
        mTimeRewardPresenter = new TimeRewardPresenter(this);
        // 注册事件接受
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because data callbacks need the pager and indicator
        // to be in place.
        mRootView = inflater.inflate(R.layout.news2345_fragment_star_news, container, false);
        initView(mRootView, inflater);
        initData();
        return mRootView;
    }

    @Override
    public void onDestroy() {

        closeAd();
        AdLifecycleHelper.onActivityDestroy(getActivity());
        // 取消注册事件接受
        EventBusHelper.unregister(this);
        mCallbackMap.clear();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        hostViewGroup = null;
        OfficialRedPackManager.getInstance().clearObservers();
        GuideRuleManager.getInstance().clear();
        DownloadHelper.release();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mNewsListAdapter == null) {
            return;
        }
        Fragment fragment = mNewsListAdapter.getCurListFragment();
        if (fragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) fragment).onHiddenChangedFromParent(hidden);
        } else if (fragment instanceof KsContainerFragment) {
            ((KsContainerFragment) fragment).onHiddenChangedFromParent(hidden);
        }

        if (!hidden) {
            if (mTimeRewardPresenter != null && mShowTimeReward) {
                mTimeRewardPresenter.refreshTimeReward(false);
            }
        } else {
            closeAd();
        }

    }

    @Override
    public void onHideErrorPage() {
        if (mHomeErrorPage != null) {
            mHomeErrorPage.setVisibility(View.GONE);
        }
        if (mMagicIndicator != null) {
            mMagicIndicator.setVisibility(View.VISIBLE);
        }
        if (mViewPager != null) {
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideLoadingPage() {
        if (mLoadingPageView != null) {
            mLoadingPageView.setVisibility(View.GONE);
        }
        if (mMagicIndicator != null) {
            mMagicIndicator.setVisibility(View.VISIBLE);
        }
        if (mViewPager != null) {
            mViewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && mNewsListAdapter != null) {
            Fragment fragment = mNewsListAdapter.getCurListFragment();
            if (fragment instanceof StarNewsListFragment) {
                return ((StarNewsListFragment) fragment).onKeyDown(keyCode, event);
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealLoginSuccess(LoginEvent event) {
        if (null == event || !ContextUtils.checkContext(getActivity())) {
            return;
        }
        if (event.isLogin) {
            if(mShowTimeReward && mTimeRewardPresenter!=null)
                mTimeRewardPresenter.refreshTimeReward(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealLogoutEvent(LogoutEvent event) {
        if (mTimeRewardPresenter != null && mShowTimeReward) {
            mTimeRewardPresenter.refreshTimeReward(true);
        }
    }

    /**
     * 跳转频道
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealJumpChannel(JumpChannelEvent event) {
        // An event without a channel type is ignored, and nothing happens before the first pager
        // adapter exists.
        if (event == null || TextUtils.isEmpty(event.getChannelType())) {
            return;
        }
        String jumpChannelType = event.getChannelType();
        if (mNewsListAdapter != null) {
            int pos = mNewsListAdapter.getPositionByType(jumpChannelType);
            int originCount = mNewsListAdapter.getCount();
            //没有这个频道
            if (pos < 0 || pos >= originCount) {
                List<ChannelNewsDataModel> originChannels = mNewsListAdapter.getSelectedChannels();
                List<ChannelNewsDataModel> newChannels = mNewsChannelPresenter.mergeDefaultChannel(originChannels, jumpChannelType);
                if (newChannels != null) {
                    //刷新频道
                    updateMultipleChannelsNewsList(newChannels);
                    //跳转到第二个频道
                    mViewPager.setCurrentItem(1);
                } else {
                    //回退至第一个频道好了
                    mViewPager.setCurrentItem(0);
                    NewsAnalytics.onEvent("topentery_jumpchannel_fail");
                }
            } else {
                mViewPager.setCurrentItem(pos);
            }
        }
    }

    @Override
    public void onLoadDataSuccess(List<ChannelNewsDataModel> channelList) {
        if (channelList == null || channelList.isEmpty()) {
            return;
        }
        int lastCurrentIndex = INVALID_POS;
        //已有列表时记住之前选中频道的位置
        if (mNewsListAdapter != null) {
            lastCurrentIndex = getIndexByType(mSelectedCurrentChannelType, channelList);
        }

        initChannelType(channelList.get(0));

        updateMultipleChannelsNewsList(channelList);

        // setCurrentItem fires onPageSelected, which sets mSelectedCurrentChannelType back to the
        // restored channel.
        if (lastCurrentIndex > 0 && lastCurrentIndex < channelList.size() && null != mViewPager) {
            mViewPager.setCurrentItem(lastCurrentIndex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(starNewsGuideHelper!=null){
            starNewsGuideHelper.pauseGuide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TaskServiceProxy.getTaskListDataManager()!=null){
            TaskServiceProxy.getTaskListDataManager().fetchTaskListInNewsChannelFragmentOnResume();
        }
        if (GuideRuleManager.getInstance().isGuideUnavailable()) {
            mRedPackageView.setVisibility(View.GONE);
        }
        if (mTimeRewardPresenter != null) {
            if (mShowTimeReward) {
                mTimeRewardPresenter.refreshTimeReward(false);
            }
        }
        AdLifecycleHelper.onActivityResume(getActivity());

    }

    @Override
    public void onShowErrorPage() {
        if (mHomeErrorPage != null) {
            mHomeErrorPage.setVisibility(View.VISIBLE);
        }
        if (mMagicIndicator != null) {
            mMagicIndicator.setVisibility(View.GONE);
        }
        if (mViewPager != null) {
            mViewPager.setVisibility(View.GONE);
        }
        if (mLoadingPageView != null) {
            mLoadingPageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowLoadingPage() {
        if (mLoadingPageView != null) {
            mLoadingPageView.setVisibility(View.VISIBLE);
        }
        if (mMagicIndicator != null) {
            mMagicIndicator.setVisibility(View.GONE);
        }
        if (mViewPager != null) {
            mViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        float percentage;

                        Rect rect = new Rect();
                        mRootView.getGlobalVisibleRect(rect);

                        // A zero display height returns before dividing, and the listener stays
                        // attached for the next layout.
                        int rootViewHeight = PopNewsScreenUtil.getDisplayHeight(getActivity());
                        if (rootViewHeight == 0) {
                            return;
                        }
                        // Example: top at 500 on a 2000 display gives 0.25, so the visible share
                        // is 0.75, below 0.8, and the check waits for a later layout.
                        percentage = (float) rect.top / rootViewHeight;
                        //页面可见的范围大于等于80%时弹出下载弹框
                        if (1 - percentage >= SCREEN_SCROLL_SIZE) {
                            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            GuideRuleManager.getInstance().showGuide(getActivity(), true, new GuideRuleManager.OnDialogDismissListener() {
                                @Override
                                public void onActiveDialogDismiss(boolean isGuideUnavailable) {
                                }

                                @Override
                                public void onDownloadDialogDismiss(boolean isExecuted, boolean isActiveShow) {
                                    if (isExecuted && isActiveShow && GuideRuleManager.getInstance().canShowFloatingRedPackage()) {
                                        mRedPackageView.setViewData(GuideRuleManager.getInstance().getRedPackageImageUrl());
                                        mRedPackageView.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onNoShowDialog() {

                                }
                            });
                        }

                    }
                });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mNewsListAdapter == null) {
            return;
        }
        Fragment fragment = mNewsListAdapter.getCurListFragment();
        if (fragment instanceof StarNewsListFragment) {
            ((StarNewsListFragment) fragment).setUserVisibleHintFromParent(isVisibleToUser);
        } else if (fragment instanceof KsContainerFragment) {
            ((KsContainerFragment) fragment).setUserVisibleHintFromParent(isVisibleToUser);
        }
    }

    /**
     * The countdown ad exists only when the reward widget was built, which needs mShowTimeReward
     * at initView time.
     */
    private void closeAd() {
        if (mShowTimeReward && mTimeReward != null) {
            mTimeReward.closeCountAd();
        }

    }

    @Override
    public LocalChannelHelper getLocalChannelHelper() {
        return mLocalChannelHelper;
    }

    @Override
    public void refreshCountDownAd(boolean isLogin) {
        if (mTimeReward != null)
            mTimeReward.checkCountAd(null);

    }

    @Override
    public void updateRewardUi(@Nullable TaskInforEntity taskInfoEntity) {
        if(mTimeReward!=null)
            mTimeReward.refresh(taskInfoEntity);
    }


    /**
     * Creates page fragments for the shared channel list, tracks the page the ViewPager made
     * primary, and works with mFragmentsCache so a channel's content survives page destruction and
     * adapter rebuilds.
     */
    private class NewsListAdapter extends FragmentStatePagerAdapter {
        private List<ChannelNewsDataModel> mSelectedChannels;
        /**
         * Set in setPrimaryItem; it stays null until the pager first settles on a page, and every
         * method that forwards to the current page reads it.
         */
        private Fragment mCurListFragment;
        /**
         * True only during the swap in the change_ks callback, so that getItemPosition reports
         * every page as changed and the pager asks for pages again.
         */
        private boolean mNeedUpdate;

        NewsListAdapter(FragmentManager fm, List<ChannelNewsDataModel> channels) {
            super(fm);
            mSelectedChannels = channels == null
                    ? new ArrayList<>() : channels;
        }

        @Override
        public int getCount() {
            return mSelectedChannels.size();
        }

        @Override
        public Fragment getItem(int position) {
            ChannelNewsDataModel model = getItemDataModel(position);
            boolean isCpcFragment = false;
            boolean isKuaishouFragment = false;
            boolean isSupportTask = false;
            String type = "";
            String url = "";
            if (model != null) {
                isCpcFragment = model.isOperateChannel();
                isSupportTask = model.isSupportTask();
                type = model.type;
                url = model.url;
                Uri uri = Uri.parse(model.url);
                if(uri != null){
                    isKuaishouFragment = SCHEME_KUAISHOU.equals(uri.getScheme());
                }
            }

            IChannelContent fragment;
            // A cached entry is returned; if it is a KsContainerFragment it is also taken out of
            // the cache, so the next request for that type builds a page from the model again.
            if (mFragmentsCache.containsKey(type)) {
                fragment = mFragmentsCache.get(type);
                if(fragment != null && fragment.getContentFragment() instanceof KsContainerFragment){
                    mFragmentsCache.remove(type);
                }
            } else {
                if (isCpcFragment) {
                    fragment = CpcFragment.newInstance(url, type, mediaId ,isSupportTask);
                } else if (isKuaishouFragment) {
                    fragment = KsContainerFragment.newInstance(model);
                } else {
                    StarNewsListFragment listFragment = StarNewsListFragment.newInstance(mSelectedChannels.get(position), mediaId, position == 0, mLoadMoreClickCallBack);
                    fragment = listFragment;
                    final String cacheType = type;
                    // When the list page reports ("change_ks", model), a KsContainerFragment
                    // replaces this type's cache entry. The old fragment is removed with
                    // commitAllowingStateLoss and notifyDataSetChanged runs with mNeedUpdate set,
                    // so the pager fetches the new fragment through getItem. The callback always
                    // returns false.
                    listFragment.registerCommonCallback("change_ks", new CommonCallback() {
                        @Override
                        public boolean onCallback(Object... objects) {
                            if(objects != null && objects[0] instanceof String && objects[1] instanceof ChannelNewsDataModel
                                    && TextUtils.equals((CharSequence) objects[0] ,"change_ks")){
                                KsContainerFragment ksFragment = KsContainerFragment.newInstance((ChannelNewsDataModel) objects[1]);
                                IChannelContent stub = mFragmentsCache.put(cacheType, ksFragment);
                                if(stub != null && stub.getContentFragment() != null){
                                    mNeedUpdate = true;
                                    FragmentManager fragmentManager = getChildFragmentManager();
                                    try {
                                        fragmentManager.beginTransaction().remove(stub.getContentFragment()).commitAllowingStateLoss();
                                        notifyDataSetChanged();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    mNeedUpdate = false;
                                }
                            }
                            return false;
                        }
                    });
                    // A local channel page receives the helper's current city at creation, before
                    // it is shown.
                    if (model != null && model.isLocalChannel() && null != mLocalChannelHelper) {
                        fragment.updateCityInfo(mLocalChannelHelper.getCurrentCityInfo());
                    }
                }
                // Only content that is not a KsContainerFragment is cached; those pages are built
                // afresh from the model each time.
                if(!isKuaishouFragment && !(fragment.getContentFragment() instanceof KsContainerFragment)){
                    mFragmentsCache.put(type , fragment);
                }
            }

            return fragment.getContentFragment();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return mNeedUpdate ? POSITION_NONE : super.getItemPosition(object);
        }

        /**
         * Restoring is a no-op and saveState returns null, so the pager keeps no page state across
         * recreation and pages come from getItem again.
         */
        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof Fragment) {
                mCurListFragment = (Fragment) object;
            }
        }

        ChannelNewsDataModel getItemDataModel(int position) {
            // Returns null for a position at or past the list end instead of throwing.
            return position >= mSelectedChannels.size() ? null
                    : mSelectedChannels.get(position);
        }

        String getItemType(int position) {
            // Returns an empty type for a position at or past the list end.
            return position >= mSelectedChannels.size() ? ""
                    : mSelectedChannels.get(position).type;
        }

        public Fragment getCurListFragment() {
            return mCurListFragment;
        }

        int getPositionByType(String type) {
            // Returns -1 for an unknown type; callers clamp it to 0 or treat it as a missing
            // channel.
            return getIndexByType(type, mSelectedChannels);
        }

        public List<ChannelNewsDataModel> getSelectedChannels() {
            // Returns the shared list object, not a copy, so the merge in dealJumpChannel starts
            // from the live channel models.
            return mSelectedChannels;
        }

    }

}
