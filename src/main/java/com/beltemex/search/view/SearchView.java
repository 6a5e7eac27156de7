/*
 * Shows a search bar whose marquee rotates hot words and opens the search page when tapped.
 * Construction inflates the layout, registers a local broadcast receiver and an EventBus
 * subscriber, shows the default hint, and lets SearchHotWordPresenter start its fetch only if a
 * static flag allows it. Hot words then arrive through onSearchHotWordsEvent or the presenter's
 * showHotWord call and replace the marquee content, while mStartPlay decides whether the marquee
 * keeps running. A tap stops the marquee and marks the search page open until the finish broadcast
 * clears the mark and reapplies the config. Detaching drops both subscriptions, clears the flag
 * and saves the shown word.
 */
package com.beltemex.search.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alneria.util.ClickGuard;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.annotation.NotProguard;
import com.seltarel.light2345.baseservice.event.SearchHotWordsEvent;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.BrowserLauncher;
import com.beltemex.report.ReportUtil;
import com.beltemex.search.HotWordManager;
import com.beltemex.search.bean.HotWordConfig;
import com.beltemex.search.presenter.SearchHotWordPresenter;
import com.alneria.util.ResourceUtils;
import com.beltemex.widget.marqueeview.MarqueeView;
import com.teltetec.news.list.receiver.ReceiverActionInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义View：搜索bar
 */
@NotProguard
public class SearchView extends FrameLayout implements ISearchHotWordView {

    private MarqueeView mMarqueeView;
    /**
     * Read from resources when the view is created, and reapplied to the marquee by
     * updateMarqueeViewSetting whenever hot words are shown, so a color set with setTextColor
     * survives content changes.
     */
    private int mTextColor = ResourceUtils.getColor(CommonUtil.getApplication(), R.color.news2345_888888);
    // 控制动画是否播放
    private boolean mStartPlay = true;
    /**
     * Only set by setActivity; until that is called, a tap passes null to the search launcher.
     */
    private FragmentActivity mActivity;
    private String mDefaultHint = ResourceUtils.getString(CommonUtil.getApplication(), R.string.news2345_search_box_hint);

    //热词接口请求标识
    private static boolean hasRequestHotWords;

    public View searchRoot;
    private  SearchHotWordPresenter mSearchHotWordPresenter;

    private static final int PERCENTS_HALF = 50;
    private boolean isStartSearchActivity = false;

    //当前显示的热词
    private String mCurrentShowHotWord;

    //热词ID
    private  long mHotWordId  = -1;


    public SearchView(@NonNull Context context) {
        this(context,null);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        registerBroadcastReceiver();
        initView();
        // Registration also happens in onAttachedToWindow, which checks isRegistered first, so
        // attaching right after construction does not register twice.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Inflated with the application context and attached directly to this FrameLayout.
        View view = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_widget_search_view, this, true);
        mMarqueeView = view.findViewById(R.id.marquee_view);
        mMarqueeView.setTextColor(mTextColor);
        searchRoot = view.findViewById(R.id.search_view_root);

        // A fast repeat tap is only logged. Otherwise the marquee stops, the search page opens
        // with the id of the last hot word received (-1 before any), and a click event is
        // recorded.
        searchRoot.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                CommonLogger.logDebugWithTag("beltemex", "search fast click");
                return;
            }
            stopPlay();
            getContext();
            // Stays true until the search-closed broadcast clears it. While it is true, startPlay
            // does not restart a marquee that already has the user present.
            isStartSearchActivity = true;
            BrowserLauncher.launchSearch(mActivity,false,"","",mHotWordId);
            NewsAnalytics.onEvent("search_bar_click", "list");

        });
        mMarqueeView.setOnScrollListener(new MarqueeView.OnScrollListener() {
            @Override
            public void onShowText(String messageName) {
                // While play is off, shown text is neither remembered nor reported, so updates
                // made while stopped produce no analytics.
                if (!TextUtils.isEmpty(messageName) && mStartPlay) {
                    mCurrentShowHotWord = messageName;
                    HotWordManager.getInstance().saveLastShownWord(mCurrentShowHotWord);
                    statisticsHotWord(messageName);
                }
            }
        });
        // Seeds HotWordManager with the word saved by the last detach, or an empty string when
        // nothing was saved.
        String lastShowHotWord = PopNewsCacheUtil.getString("news_last_show_hot_word", "");
        HotWordManager.getInstance().saveLastShownWord(lastShowHotWord);

        mSearchHotWordPresenter = new SearchHotWordPresenter(this);
        initViewData();
    }

    private void initViewData() {
        showNoData();

        // The flag is static, so only the first SearchView created since the last detach of any
        // instance starts the request. Later instances show the default hint until a hot-word
        // event arrives.
        if (mSearchHotWordPresenter != null && !hasRequestHotWords) {
            hasRequestHotWords = true;
            mSearchHotWordPresenter.startService();
        }
    }

    /**
     * 注册广播事件
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionInterface.ACTION_FINISH_SEARCH_ACTIVITY);
        LocalBroadcastManager.getInstance(CommonUtil.getApplication()).registerReceiver(mSearchActivityFinishBroadcastReceiver, filter);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both subscriptions are released together on detach, so both are renewed here.
        if (!EventBus.getDefault().isRegistered(this)) {
            registerBroadcastReceiver();
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the static flag lets the next constructed SearchView request hot words again.
        hasRequestHotWords = false;
        //取消订阅EventBus
        EventBus.getDefault().unregister(this);
        //移除广播接收者
        if (mSearchActivityFinishBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(CommonUtil.getApplication()).unregisterReceiver(mSearchActivityFinishBroadcastReceiver);
        }

        // Saves the last shown word for the next instance's initView; an empty word keeps the
        // previously saved one.
        if (!TextUtils.isEmpty(mCurrentShowHotWord)) {
            PopNewsCacheUtil.putString("news_last_show_hot_word", mCurrentShowHotWord);
        }

        stopPlay();
    }

    /**
     * 统计热词的类型
     */
    private void statisticsHotWord(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The default hint is never reported. Text containing " | " is sent as code 2 and other
        // text as code 1; for example "weather | news" sends 2.
        if (!TextUtils.equals(content, mDefaultHint)) {
            String hotCode;
            if (content.contains(" | ")) {
                hotCode = String.valueOf(2);
            } else {
                hotCode = String.valueOf(1);
            }
            NewsAnalytics.onEvent("carousel_word", hotCode);
        }
    }

    /**
     * 是否显示动画
     *
     * @param startPlay
     */
    public void setStartPlay(boolean startPlay) {
        mStartPlay = startPlay;
    }

    /**
     * 设置文本颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        mTextColor = color;
        if (mMarqueeView != null) {
            mMarqueeView.setTextColor(color);
        }
    }

    public void setActivity(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * 文本字号大小
     */
    public void setTextSize(int size) {
        if (mMarqueeView != null) {
            mMarqueeView.setTextSize(size);
        }
    }

    public void startPlay() {
        if (mMarqueeView != null) {
            mStartPlay = true;

            // The first start marks the user present and starts the marquee. Later calls restart
            // it only when the search page is not open and the marquee is not already flipping, so
            // repeated calls do not restart a running marquee.
            if (!mMarqueeView.getUserPresent()) {
                mMarqueeView.setUserPresent(true);
                mMarqueeView.startMarquee();
            } else if (!isStartSearchActivity && !mMarqueeView.isFlipping()) {
                mMarqueeView.startMarquee();
            }
        }

    }

    public void stopPlay() {
        if (mMarqueeView != null) {
            // With mStartPlay false, onShowText ignores shown text and showHotWord stops the
            // marquee again after loading new words.
            mStartPlay = false;
            mMarqueeView.stopMarquee();
        }
    }

    private BroadcastReceiver mSearchActivityFinishBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            // Returning from search clears the open mark and re-enables play. The config is
            // reapplied only when at least half of the marquee is visible, as ReportUtil measures
            // it.
            if (TextUtils.equals(intent.getAction(), ReceiverActionInterface.ACTION_FINISH_SEARCH_ACTIVITY)) {
                isStartSearchActivity = false;
                mStartPlay = true;
                if (mMarqueeView != null && ReportUtil.getVisiblePercent(mMarqueeView) >= PERCENTS_HALF) {
                    if (mSearchHotWordPresenter != null) {
                        mSearchHotWordPresenter.handleConfig(HotWordManager.getInstance().loadConfig());
                    }
                }
            }
        }
    };

    /**
     * 监听热词配置
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchHotWordsEvent(SearchHotWordsEvent event) {
        if (null == event) {
            return;
        }
        String text = event.getTitle();
        // The id is taken only together with a non-empty title, so a later click sends the id of
        // the word shown.
        if (!TextUtils.isEmpty(text)) {
            mHotWordId = event.getId();
            List<String> list = new ArrayList<>(1);
            list.add(text);
            showHotWord(list);
        }
    }

    @Override
    public void showHotWord(List<String> data) {
        if (data != null && data.size() > 0 && mMarqueeView != null) {
            // Animation, flipping and child views are cleared before the new list is applied, so
            // old words do not mix with new ones.
            mMarqueeView.clearAnimation();
            mMarqueeView.stopFlipping();
            mMarqueeView.removeAllViews();

            //动画间隔
            updateMarqueeViewSetting();
            mMarqueeView.startWithList(data);

            // New words are always loaded; when play is off, the marquee is stopped again right
            // after startWithList.
            if (!mStartPlay) {
                stopPlay();
            }
        }
    }

    @Override
    public void showNoData() {
        if (mMarqueeView != null) {

            // Skips the rebuild when the marquee already shows only the default hint, so repeated
            // calls do not restart its animation.
            List<String> currentMessages = mMarqueeView.getMessages();
            if (currentMessages != null && currentMessages.size() == 1
                    && TextUtils.equals(mDefaultHint, currentMessages.get(0))) {
                return;
            }
            mMarqueeView.clearAnimation();
            mMarqueeView.stopFlipping();
            mMarqueeView.removeAllViews();

            List<String> data = new ArrayList<>();
            data.add(mDefaultHint);
            mMarqueeView.startWithList(data);

        }
    }

    /**
     * 按热词配置更新轮播设置
     */
    private void updateMarqueeViewSetting() {
        HotWordConfig hotWordConfig = HotWordManager.getInstance().loadConfig();
        if (hotWordConfig != null) {
            mMarqueeView.setTextColor(mTextColor);
            long displayTime = hotWordConfig.displayTime;
            // Only a positive displayTime is applied, cast to int; zero or a negative value keeps
            // the current flip interval.
            if (displayTime > 0) {
                mMarqueeView.setFlipInterval((int) displayTime);
            }
        }
    }

}
