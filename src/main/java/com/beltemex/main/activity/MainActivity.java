package com.beltemex.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alneria.util.CommonLogger;
import com.alneria.util.EventBusHelper;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.LoginEvent;
import com.beltemex.absservice.user.LogoutEvent;
import com.beltemex.R;
import com.beltemex.common.request.WindowConfigRequest;
import com.beltemex.event.RedPacketClickEvent;
import com.beltemex.guideflow.GuideFlowHelper;
import com.beltemex.guideflow.GuideFlowUpdatedEvent;
import com.beltemex.main.bean.CommonConfig;
import com.beltemex.main.bean.MainPageConfigEntity;
import com.beltemex.main.bean.MainStartUpConfigEntity;
import com.beltemex.main.bean.NoviceTaskBean;
import com.beltemex.main.bean.TaskStatusBean;
import com.beltemex.main.bean.Tab;
import com.beltemex.main.callback.HeadLineCallback;
import com.beltemex.main.fragment.HeadLineFragment;
import com.beltemex.main.fragment.TabWebViewFragment;
import com.beltemex.main.fragment.UserFragment;
import com.beltemex.main.bean.TaskInforEntity;
import com.beltemex.main.fragment.EmptyTabFragment;
import com.beltemex.main.fragment.MultiTabFragment;
import com.beltemex.main.fragment.VideoFragment;
import com.teltetec.news.list.ui.CommonCallback;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.beltemex.main.mvp.IMainPresenter;
import com.beltemex.main.mvp.IMainView;
import com.beltemex.main.mvp.MainPresenter;
import com.beltemex.main.task.TaskFragment;
import com.beltemex.main.task.dialog.TaskTabQuitStayDialog;
import com.beltemex.widget.HomeTabView;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.seltarel.light2345.baseservice.view.dialog.OneButtonDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import butterknife.Unbinder;

/**
 * The main screen: the bottom tab bar the presenter builds from the tab config, and main_content
 * showing the page of the selected tab. The route's "tab" query (e.g. tou_tiao) names the tab to
 * show first; without it, or when no tab has that tag, the first tab is shown.
 */
@Route(path = "/app/main")
public class MainActivity extends BaseActivity implements IMainView, CommonCallback {
    private static final String TAG = "MainActivity";
    public static final String KEY_TAB = "tab";
    public static final String KEY_URI = "uri";

    LinearLayout mTabGroup;
    FrameLayout mMainContentLayout;
    TextView mForbiddenTextView;
    View viewStatusBar;

    private Unbinder unbinder;
    private IMainPresenter presenter;
    private String curTabTag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView2(@Nullable Bundle savedInstanceState) {
        unbinder = new MainActivity_ViewBinding(this, getWindow().getDecorView());
        statusBarView = viewStatusBar;
        presenter = new MainPresenter(this, this);
        EventBusHelper.registerIfNotRegistered(this);
        presenter.refreshTab(true);
        selectTab(getIntent().getStringExtra(KEY_TAB));
        if (!UserService.isLogin()) {
            presenter.showNoviceGuildWindNoLogin();
        }
        presenter.checkPrivacy(this);
        presenter.getStartUpConfig();
        presenter.getMainPageConfig(1);
        presenter.getTaskInfo(false);
        presenter.requestTaskStatus();
        presenter.requestHomeTopScrollData();
        presenter.checkUpdate();
        presenter.searchHistoryDataTransfer();
        presenter.registerTaskCenterGuideListener();
        presenter.registerNavigationBarListener(getWindow().getDecorView());
        // the popups' config, read from the cache by the next popup checks
        WindowConfigRequest.request();
        if (savedInstanceState == null) {
            openLink(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String tab = intent.getStringExtra(KEY_TAB);
        if (!TextUtils.isEmpty(tab)) {
            selectTab(tab);
        }
        openLink(intent);
    }

    /**
     * A scheme or push link the launch page handed on ("uri") is routed once the main screen is
     * up; the router's interceptor opens its page (a pushed article through the detail route).
     */
    private void openLink(Intent intent) {
        String uri = intent.getStringExtra(KEY_URI);
        if (!TextUtils.isEmpty(uri)) {
            ARouterNavigator.getInstance().route(RouterRequest.builder().context(this).path(uri).build());
        }
    }

    /**
     * Each return to the home screen asks for the novice reward, the box remind and the opened
     * boxes; the presenter sends each only while its own limits allow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.requestNoviceTaskRewardData();
        presenter.requestBoxRemindData();
        presenter.requestBoxRewardData();
    }

    /**
     * The task status the presenter asked for at start: the double-reward popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskStatus(TaskStatusBean taskStatus) {
        presenter.showDoubleRewardSecondTimeWind(taskStatus);
    }

    /**
     * The novice task's state: the novice guide, its second-time guide and the novice reward remind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoviceTask(NoviceTaskBean noviceTask) {
        presenter.showNoviceGuildWind(noviceTask);
        presenter.showNoviceGuildSecondTimeWind(noviceTask);
        presenter.showNoviceTaskRewardRemindWind(noviceTask);
    }

    /**
     * The home time reward is the user's own: a login or logout loads the task info again, past
     * the request interval.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        if (event != null && event.isLogin) {
            presenter.getTaskInfo(true);
            presenter.getUserSpeedInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        presenter.getTaskInfo(true);
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregisterIfRegistered(this);
        if (presenter != null) {
            presenter.removeNavigationBarListener(getWindow().getDecorView());
            presenter.releaseLogoutDialog();
            presenter.onDestroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the page of the tab with this tag and marks its tab view selected; an unknown tag
     * selects the first tab. Pages already made are hidden and shown again, not made anew.
     */
    private void selectTab(String tag) {
        HomeTabView target = null;
        for (int i = 0; i < mTabGroup.getChildCount(); i++) {
            View child = mTabGroup.getChildAt(i);
            if (child instanceof HomeTabView && child.getTag() != null && child.getTag().equals(tag)) {
                target = (HomeTabView) child;
            }
        }
        if (target == null && mTabGroup.getChildCount() > 0 && mTabGroup.getChildAt(0) instanceof HomeTabView) {
            target = (HomeTabView) mTabGroup.getChildAt(0);
        }
        if (target == null) {
            return;
        }
        String targetTag = String.valueOf(target.getTag());
        // Leaving the task centre may first show the quit-stay dialog; the switch then follows
        // when it is closed.
        Tab currentTab = curTabTag == null ? null : presenter.findTab(curTabTag);
        if (currentTab != null && currentTab.getType() == 3 && !targetTag.equals(curTabTag)
                && showQuitStayDialog(() -> switchTab(targetTag))) {
            return;
        }
        switchTab(targetTag);
    }

    private void switchTab(String targetTag) {
        for (int i = 0; i < mTabGroup.getChildCount(); i++) {
            View child = mTabGroup.getChildAt(i);
            child.setSelected(targetTag.equals(child.getTag()));
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = curTabTag == null ? null : fragmentManager.findFragmentByTag(curTabTag);
        if (current != null && !targetTag.equals(curTabTag)) {
            transaction.hide(current);
        }
        for (Fragment page : fragmentManager.getFragments()) {
            if (page.getId() == R.id.main_content && !targetTag.equals(page.getTag())) {
                transaction.hide(page);
            }
        }
        Fragment fragment = fragmentManager.findFragmentByTag(targetTag);
        if (fragment == null) {
            transaction.add(R.id.main_content, createTabFragment(presenter.findTab(targetTag)), targetTag);
        } else {
            transaction.show(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        curTabTag = targetTag;
        presenter.showDialog(targetTag);
    }

    /**
     * The page of a tab, by its type: 1 headline, 2 video, 3 task centre, 4 H5 activity, 5 small
     * video, 6 game, 0 "my". Each joins here as its fragment comes into the build; until then the
     * tab shows an empty page.
     */
    private Fragment createTabFragment(Tab tab) {
        if (tab != null && tab.getType() == 1) {
            return HeadLineFragment.newInstance(tab);
        }
        if (tab != null && tab.getType() == 2) {
            return VideoFragment.newInstance(tab);
        }
        if (tab != null && tab.getType() == 3) {
            return TaskFragment.newInstance(presenter.getTabIndicatorEntityList());
        }
        if (tab != null && tab.getType() == 4) {
            return TabWebViewFragment.newInstance(tab.getType(), tab.getLinkUrl(), tab.getTouristLinkUrl(),
                    tab.getLableName(), tab.getLableTag());
        }
        if (tab != null && tab.getType() == 5) {
            // the small-video media's single channel, a page of its own at the top of the screen
            return com.teltetec.news.list.ui.SingleChannelContainerFragment.newInstance(
                    getString(R.string.new_sdk_small_video_media_id), true);
        }
        if (tab != null && tab.getType() == 0) {
            return UserFragment.newInstance(tab.getType(), tab.getLinkUrl(), tab.getTouristLinkUrl(),
                    tab.getLableName(), tab.getLableTag());
        }
        return new EmptyTabFragment();
    }

    /**
     * The back key goes first to the task centre's page, which keeps it when its web page asked
     * for it; leaving from the task centre may first show the quit-stay dialog.
     */
    @Override
    public void onBackPressed() {
        Fragment current = curTabTag == null ? null : getSupportFragmentManager().findFragmentByTag(curTabTag);
        if (current instanceof TaskFragment) {
            if (((TaskFragment) current).handleBackPressed(true)) {
                return;
            }
            if (showQuitStayDialog(super::onBackPressed)) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Shows the quit-stay dialog if allowed. It calls its listener however it is closed, so leaving
     * follows 残忍离开 only: 去领取 keeps the user here (on its link's page when it has one).
     */
    private boolean showQuitStayDialog(Runnable leave) {
        QuitStayDialog dialog = new QuitStayDialog();
        return dialog.showIfAllowed(getSupportFragmentManager(), () -> {
            if (!dialog.stayed) {
                leave.run();
            }
        });
    }

    /** The quit-stay dialog, noting whether 去领取 closed it. */
    public static class QuitStayDialog extends TaskTabQuitStayDialog {
        private boolean stayed;

        @Override
        public void onClick(View v) {
            stayed = v.getId() == R.id.tv_jump;
            super.onClick(v);
        }
    }

    /**
     * Results of screens a tab's page opened through this activity (channel editor, city picker)
     * go to that page and the pages inside it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = curTabTag == null ? null : getSupportFragmentManager().findFragmentByTag(curTabTag);
        if (current != null) {
            dispatchActivityResult(current, requestCode, resultCode, data);
        }
    }

    /**
     * A page and the pages it hosts (the headline page hosts the channel page) all get the result.
     */
    private static void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                dispatchActivityResult(child, requestCode, resultCode, data);
            }
        }
    }

    /**
     * The task centre's page tells whether the page shown is its own task page (true), which has
     * the red indicator, or another page: the status bar follows with light or dark text.
     */
    public void setTaskPageStatusBar(boolean taskPage) {
        if (viewStatusBar != null) {
            viewStatusBar.setBackgroundColor(getResources().getColor(taskPage ? R.color.color_ff5025 : R.color.B010));
        }
        setStatusBarDarkFont(!taskPage);
        applyStatusBarFont();
    }

    /**
     * The task page's scroll started (false) or came to rest (true).
     */
    public void onScrollIdleChanged(boolean idle) {
        CommonLogger.logDebugWithTag(TAG, "task page scroll idle " + idle);
    }

    @Override
    public String getCurTabTag() {
        return curTabTag;
    }

    /**
     * Where the tab with this tag shows on the window, or null when no such tab is visible.
     */
    @Override
    public Rect getTabVisible(String tabTag) {
        View tabView = mTabGroup == null ? null : mTabGroup.findViewWithTag(tabTag);
        Rect rect = new Rect();
        if (tabView == null || !tabView.getGlobalVisibleRect(rect)) {
            return null;
        }
        return rect;
    }

    /**
     * The server's tab config is kept as the cached one, which the tab bar is built from, so it
     * also stands at the next start.
     */
    @Override
    public void updateMainPageUi(MainPageConfigEntity entity) {
        if (entity == null || entity.getMainTab() == null) {
            return;
        }
        CommonConfig config = new CommonConfig();
        config.setMainTab(entity.getMainTab());
        PopNewsCacheUtil.putString("main_tab_config", JsonUtils.toJsonOrNull(config));
        presenter.refreshTab(true);
        // A rebuilt bar has no tab selected yet.
        View current = mTabGroup.findViewWithTag(curTabTag);
        if (current == null || !current.isSelected()) {
            selectTab(curTabTag);
        }
    }

    /**
     * A new user's red packets: their coins offered in a popup; taking them shows the "my" page,
     * which is told of the red packet taken.
     */
    @Override
    public void newUserRedPackGuide(List<MainStartUpConfigEntity.NewRedPacket> redPackets) {
        if (redPackets == null || redPackets.isEmpty()) {
            return;
        }
        int coins = 0;
        for (MainStartUpConfigEntity.NewRedPacket packet : redPackets) {
            coins += packet.coin;
        }
        OneButtonDialog.create(this).setTitleText(redPackets.get(0).title).setContentText("+" + coins + "金币")
                .setConfirmText("立即领取").setClickListener(dialog -> {
                    selectTab(MainPresenter.MY_TAB_TAG);
                    EventBusHelper.postEvent(new RedPacketClickEvent());
                }).show();
    }

    /**
     * A new user's install reward: its page (the app to install, "/activity/guideflow") opens
     * once the guide's info has come.
     */
    @Override
    public void newUserInstallGuide(MainStartUpConfigEntity.NewRedPacket installReward) {
        installGuidePending = true;
        GuideFlowHelper.INSTANCE.fetchGuideFlow(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideFlowUpdated(GuideFlowUpdatedEvent event) {
        if (installGuidePending && event.getGuideFlow() != null) {
            installGuidePending = false;
            ARouterNavigator.getInstance().route(RouterRequest.builder().context(this)
                    .path("news2345://popnews/activity/guideflow").build());
        }
    }

    private boolean installGuidePending;

    @Override
    public void updateRewardUi(TaskInforEntity taskInfo) {
        CommonLogger.logDebugWithTag(TAG, "updateRewardUi " + taskInfo);
        // The headline tab's time-reward button shows it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HeadLineCallback) {
                ((HeadLineCallback) fragment).updateRewardUi(taskInfo);
            }
        }
    }

    @Override
    public void refreshCountDownAd(boolean fromTaskRequest) {
        CommonLogger.logDebugWithTag(TAG, "refreshCountDownAd " + fromTaskRequest);
        // The headline tab's time reward checks its count-down ad again.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HeadLineCallback) {
                ((HeadLineCallback) fragment).checkCountAd();
            }
        }
    }

    @Override
    public void speedUpConfig() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HeadLineFragment) {
                ((HeadLineFragment) fragment).enableSpeedUp();
                ((HeadLineFragment) fragment).speedUpConfig();
            }
        }
    }

    @Override
    public void clearTabs() {
        mTabGroup.removeAllViews();
    }

    @Override
    public void addHomeTab(HomeTabView tabView) {
        tabView.setOnClickListener(v -> selectTab(String.valueOf(v.getTag())));
        mTabGroup.addView(tabView);
    }

    /**
     * A tab page's callback: "change_ks" when the video tab's page switches between a kuaishou page
     * and another; the status bar over it turns dark (white text) on kuaishou pages.
     */
    @Override
    public boolean onCallback(Object... results) {
        if (results == null || results.length == 0 || !"change_ks".equals(results[0])) {
            return false;
        }
        Fragment current = curTabTag == null ? null : getSupportFragmentManager().findFragmentByTag(curTabTag);
        if (!(current instanceof MultiTabFragment)) {
            return false;
        }
        boolean kuaiShou = ((MultiTabFragment) current).isKuaiShouFragment();
        if (viewStatusBar != null) {
            viewStatusBar.setBackgroundColor(kuaiShou ? Color.BLACK : getResources().getColor(R.color.B010));
        }
        setStatusBarDarkFont(!kuaiShou);
        applyStatusBarFont();
        return true;
    }

    /**
     * The headline page that draws the top background image under the status bar.
     */
    public void setTopBackgroundFragment(HeadLineFragment fragment) {
        topBackgroundFragment = fragment;
    }

    private HeadLineFragment topBackgroundFragment;
}
