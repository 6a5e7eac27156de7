/*
 * Hosts a pager of task pages with a tab indicator above it, built from the tab list passed
 * through newInstance and rebuilt whenever a TabTabIndicationChangeEvent carries a non-empty list.
 * setupTabs ties a navigator, its adapter and a TaskListAdapter to the same list, and selecting a
 * page recolors the indicator, updates the host activity's status bar and records the tab type in
 * currentTabType. Back presses, script calls, refresh and padding requests go to the page the
 * adapter marks as current. Login and logout events re-read whether swiping is allowed, and logout
 * also returns to the "t_task" tab.
 */
package com.beltemex.main.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alneria.util.EventBusHelper;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.beltemex.R;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.LoginEvent;
import com.beltemex.absservice.user.LogoutEvent;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.bean.TabIndicatorEntity;
import com.beltemex.main.task.bean.HiddenChangeBean;
import com.beltemex.main.task.bean.TabTabIndicationChangeEvent;
import com.beltemex.webview.agentweb.bean.WebViewGestureControl;
import com.beltemex.webview.agentweb.interfaces.IWebBusiness;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务Fragment
 */
public class TaskFragment extends Fragment implements IWebBusiness {
    public static final String PREF_KEY_LAST_ENTER_TIME = "pref_key_last_enter_time";
    /**
     * tab指示信息配置
     */
    private static final String TAB_CONFIG_KEY = "tab_indicator_config";

    private static final String TAG = TaskFragment.class.getSimpleName();

    /**
     * Shown only when there is more than one tab.
     */
    private MagicIndicator magicIndicator;
    private CustomScrollViewPager viewPager;
    /**
     * Replaced on each setupTabs call. While it is null, every forwarding method does nothing or
     * returns false or null.
     */
    private TaskListAdapter taskListAdapter;
    private ArrayList<TabIndicatorEntity> tabIndicators;
    private CommonNavigator commonNavigator;
    private TabNavigatorAdapter tabNavigatorAdapter;
    /**
     * The pager the indicator is already bound to, so a rebuild of the tabs binds it only once.
     */
    private CustomScrollViewPager boundViewPager;
    /**
     * This is -1 until a page is selected. With -1, updateIndicatorColor leaves the background
     * unchanged and onHiddenChanged passes false to setTaskPageStatusBar.
     */
    private int currentTabType = -1;

    /**
     * Taken from getActivity in onCreate and checked with checkActivity before each status bar
     * call.
     */
    private MainActivity mainActivity;

    /**
     * 构造Tab
     */
    private void setupTabs(List<TabIndicatorEntity> tabs) {
        // setupTabs also runs from an EventBus event, so it stops when the fragment is not
        // attached to an activity.
        if (!isAdded()) {
            return;
        }
        // An empty list or a view not yet created leaves the current tabs as they are.
        if (tabs == null || tabs.isEmpty() || viewPager == null) {
            return;
        }

        // A single tab hides the indicator, which also stops updateIndicatorColor and
        // onHiddenChanged from touching colors or the status bar.
        if (tabs.size() > 1) {
            magicIndicator.setVisibility(View.VISIBLE);
        } else {
            magicIndicator.setVisibility(View.GONE);
        }

        // A new navigator for each build. Its onPageSelected reads the list passed to this call,
        // not the field. Example: with tabs of types 0 and 2, selecting position 1 sets the B010
        // background, passes false to setTaskPageStatusBar and stores 2 in currentTabType.
        commonNavigator = new CommonNavigator(getActivity()) {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A position past the end of this list skips the recolor but still refreshes the
                // tab state.
                if (tabs.size() > position) {
                    TabIndicatorEntity currentTab = tabs.get(position);
                    if (currentTab.getType() == 0) {
                        magicIndicator.setBackgroundColor(getResources().getColor(R.color.color_ff5025));
                        if (ContextUtils.checkActivity(mainActivity)) {
                            mainActivity.setTaskPageStatusBar(true);
                        }
                    } else {
                        magicIndicator.setBackgroundColor(getResources().getColor(R.color.B010));
                        if (ContextUtils.checkActivity(mainActivity)) {
                            mainActivity.setTaskPageStatusBar(false);
                        }
                    }
                    currentTabType = currentTab.getType();
                }
                if (tabNavigatorAdapter != null) {
                    tabNavigatorAdapter.updateTabState();
                }
            }
        };
        // Scroll pivot for the navigator.
        commonNavigator.setScrollPivotX(0.65F);
        tabNavigatorAdapter = new TabNavigatorAdapter(tabs, viewPager);
        commonNavigator.setAdapter(tabNavigatorAdapter);
        if (magicIndicator != null) {
            magicIndicator.setNavigator(commonNavigator);
            // The navigator's width is set to wrap content after the indicator takes it.
            commonNavigator.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // On a rebuild this applies the color of the last selected tab type. On the first build it
        // does nothing, because the type is still -1.
        updateIndicatorColor();
        // A new adapter gets an empty fragment cache, so pages are built again from the new list.
        taskListAdapter = new TaskListAdapter(getChildFragmentManager(), tabs);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(taskListAdapter);
        // Bound last, so page changes on the pager drive onPageSelected above. The indicator
        // forwards to its current navigator, so one binding per pager is enough.
        if (boundViewPager != viewPager) {
            ViewPagerHelper.bind(magicIndicator, viewPager);
            boundViewPager = viewPager;
        }
        updateScrollEnabled();
    }

    /**
     * The list travels as a Serializable in the arguments, so it is read back in onCreate through
     * readArguments.
     */
    public static TaskFragment newInstance(ArrayList<TabIndicatorEntity> tabIndicators) {
        TaskFragment fragment = new TaskFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAB_CONFIG_KEY, tabIndicators);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Stays null without arguments, in which case setupTabs returns early and no tabs are
            // built.
            tabIndicators = (ArrayList<TabIndicatorEntity>) bundle.getSerializable(TAB_CONFIG_KEY);
        }
    }

    private void bindViews(View view) {
        magicIndicator = (MagicIndicator) view.findViewById(R.id.task_magic_indicator);
        viewPager = (CustomScrollViewPager) view.findViewById(R.id.task_vp);
    }

    public void selectTab(String tag) {
        if (viewPager != null && taskListAdapter != null) {
            // An unknown or empty tag gives index 0. Example: with tags "t_task" and "t_game",
            // "t_game" selects 1 and "x" selects 0.
            viewPager.setCurrentItem(taskListAdapter.indexOfTag(tag));
        }
    }

    /**
     * 沉浸式
     */
    public void updateIndicatorColor() {
        // Only types 0, 1 and 2 change the color. Any other value, including -1, keeps the current
        // background.
        if (magicIndicator != null && magicIndicator.getVisibility() == View.VISIBLE) {
            if (currentTabType == 0) {
                magicIndicator.setBackgroundColor(getResources().getColor(R.color.color_ff5025));
            } else if (currentTabType == 1 || currentTabType == 2) {
                magicIndicator.setBackgroundColor(getResources().getColor(R.color.B010));
            }
        }
    }

    /**
     * The back key goes to the page shown when it asked for it (listenBackEvent); the page then
     * decides whether to go back.
     */
    @Override
    public boolean handleBackPressed(boolean isFromAndroid) {
        IWebBusiness page = currentPage();
        return page != null && page.handleBackPressed(isFromAndroid);
    }

    @Override
    public void syncBackPressEvent(boolean backPressIntercepted) {
        IWebBusiness page = currentPage();
        if (page != null) {
            page.syncBackPressEvent(backPressIntercepted);
        }
    }

    @Override
    public void listenBackEvent(boolean intercept) {
        IWebBusiness page = currentPage();
        if (page != null) {
            page.listenBackEvent(intercept);
        }
    }

    private IWebBusiness currentPage() {
        // Null before the first setupTabs, and null when the page shown does not implement
        // IWebBusiness.
        return taskListAdapter == null ? null : taskListAdapter.getCurrentWebPage();
    }

    /**
     * False before any tabs are built or when the current page is not a task web page.
     */
    public boolean isAtTop() {
        if (taskListAdapter != null) {
            return taskListAdapter.isCurrentAtTop();
        }
        return false;
    }

    /**
     * 任务列表刷新
     */
    public void refreshCurrent() {
        if (taskListAdapter != null) {
            taskListAdapter.refreshCurrent();
        }
    }

    /**
     * web任务列表重加载
     */
    public void reloadCurrent() {
        if (taskListAdapter != null) {
            taskListAdapter.reloadCurrent();
        }
    }

    public void updateScrollEnabled() {
        if (viewPager != null) {
            // Swiping follows the login state. It is read again after building the tabs, after login
            // and after logout.
            boolean canScroll = UserService.isLogin();
            viewPager.setCanScroll(canScroll);
        }
    }

    public void setWebPadding(int left, int top, int right, int bottom) {
        if (taskListAdapter != null) {
            taskListAdapter.setWebPadding(left, top, right, bottom);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealLoginSuccess(LoginEvent event) {
        // Only a login event with isLogin set re-reads the swipe state.
        if (event != null && ContextUtils.checkContext(getActivity())) {
            if (event.isLogin) {
                updateScrollEnabled();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealLogoutEvent(LogoutEvent event) {
        if (event != null && ContextUtils.checkContext(getActivity())) {
            // Moves to "t_task", or to the first tab if no tab has that tag.
            selectTab("t_task");
            updateScrollEnabled();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events also arrive while the view is
        // gone. setupTabs checks isAdded and the pager, and the other handlers check viewPager or
        // getActivity.
        EventBusHelper.registerIfNotRegistered(this);
        readArguments();
        // The cast needs the host to be a MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_task_main, container, false);
        bindViews(view);
        // Uses the list read in onCreate, which is already set by the time the view is created.
        setupTabs(tabIndicators);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden state goes on to the current child page before the status bar is applied.
        if (taskListAdapter != null) {
            taskListAdapter.dispatchHiddenChanged(hidden);
        }
        if (!hidden) {
            // On show, the status bar for the current tab type is applied again, but only when the
            // indicator is visible, which means more than one tab.
            if (magicIndicator != null && magicIndicator.getVisibility() == View.VISIBLE) {
                if (ContextUtils.checkActivity(mainActivity)) {
                    if (currentTabType == 0) {
                        mainActivity.setTaskPageStatusBar(true);
                    } else {
                        mainActivity.setTaskPageStatusBar(false);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void scrollToChannel(String channel) {
        if (viewPager != null && taskListAdapter != null) {
            viewPager.setCurrentItem(taskListAdapter.indexOfTag(channel));
        }
    }

    @Override
    public void javaCallJs(String methodName, String param) {
        IWebBusiness page = currentPage();
        if (page != null) {
            page.javaCallJs(methodName, param);
        }
    }

    @Override
    public void setWebViewGestureControl(WebViewGestureControl webViewGestureControl) {

    }

    @Override
    public void setHiddenChangeParameter(HiddenChangeBean param, String triggeredTime) {
        // A null bean changes nothing.
        if (param == null) {
            return;
        }
        String labelTag = param.getLabelTag();
        if (!TextUtils.isEmpty(labelTag)) {
            // Logged out, any non-empty tag falls back to "t_task".
            if (UserService.isLogin()) {
                // The game statistics event is sent only when logged in and a tab with the
                // "t_game" tag exists.
                if ("t_game".equals(labelTag)) {
                    if (taskListAdapter != null && taskListAdapter.hasTabWithTag(labelTag)) {
                        Statistics.create().module("yly").page("yly").location("yly").sid(UserService.getInstance().getUserId()).event("dq").send();
                    }
                }
                selectTab(labelTag);
            } else {
                selectTab("t_task");
            }
        }
        // Tab selection above has already run, so this flag only stops triggeredTime from reaching
        // the current page.
        if (param.isSkipTabSelect()) {
            return;
        }
        if (taskListAdapter != null) {
            // The adapter forwards a null bean with this time to the current web page.
            taskListAdapter.setHiddenParameter(triggeredTime);
        }
    }

    @Override
    public String getHiddenChangeParameter() {
        // Always empty for this fragment.
        return "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabTabIndicationChange(TabTabIndicationChangeEvent changeEvent) {
        // A null or empty list is ignored, so the existing tabs stay.
        if (changeEvent.getCurrentTabIndicationList() != null && changeEvent.getCurrentTabIndicationList().size() > 0) {
            setupTabs(changeEvent.getCurrentTabIndicationList());
        }
    }

    @Override
    public void showErrorView() {

    }
}
