/*
 * Runs the main screen for IMainView: it builds the bottom tab bar from config JSON, starts the
 * network requests, and routes each guide or reward popup to a helper object. refreshTab only
 * rebuilds when the user type changes or a reset is asked for. It then parses the cached or
 * bundled config into commonConfig, derives the indicator list and newTabs, compares newTabs with
 * the currentTabs snapshot, and redraws the bar. The startup, main-page and speed responses are
 * written into the view, into PopNewsCacheUtil keys and into service singletons. Some of those
 * keys are read back later by other methods here, such as the tab indication config and the
 * popup-shown flags. onDestroy cancels the request helpers, unregisters the local broadcast
 * receiver and clears mainView last.
 */
package com.beltemex.main.mvp;

import com.alneria.http.BaseResponse;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.main.speed.SpeedHelper;
import com.teltetec.news.detailpage.api.SpeedService;
import com.teltetec.news.detailpage.bean.speed.SpeedConfigEntity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alneria.util.CommonLogger;
import com.alneria.util.EventBusHelper;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.alneria.util.TimeUtils;
import com.zensanor.commonlib.utils.FileUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.seltarel.light2345.baseservice.update.hotpatch.MagicianUpdateHelper;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.seltarel.light2345.baseservice.utils.ThreadPoolManager;
import com.seltarel.light2345.baseservice.view.dialog.BaseLayerDialog;
import com.seltarel.light2345.baseservice.view.dialog.TwoButtonDialog;
import com.beltemex.R;
import com.beltemex.absservice.common.PopNewsUrl;
import com.seltarel.light2345.baseservice.config.ApiHost;
import com.beltemex.absservice.service.NoticeServiceManager;
import com.beltemex.absservice.service.BrowserLauncher;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.LoginServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.task.nestask.bean.SpeedInfoBean;
import com.beltemex.absservice.task.nestask.interfaze.ISpeedInfoListener;
import com.beltemex.calendar.CalendarDataManager;
import com.beltemex.outjumpintercept.OutJumpInterceptManager;
import com.beltemex.main.bean.BoxRemindEntity;
import com.beltemex.main.bean.BoxTaskBean;
import com.beltemex.main.bean.CircleClickUrlEntity;
import com.beltemex.main.bean.CommonConfig;
import com.beltemex.main.bean.HomeTopScrollBean;
import com.beltemex.main.bean.MainPageConfigEntity;
import com.beltemex.main.task.dialog.TaskTabQuitStayDialog;
import com.beltemex.main.bean.MainStartUpConfigEntity;
import com.beltemex.main.bean.NoviceTaskBean;
import com.beltemex.main.bean.Tab;
import com.beltemex.main.bean.TabIndicatorEntity;
import com.beltemex.main.bean.TabIndicatorGroupEntity;
import com.beltemex.main.bean.TaskInforEntity;
import com.beltemex.main.bean.TaskStatusBean;
import com.beltemex.main.request.MainPageRequestHelper;
import com.beltemex.main.request.TaskRequestHelper;
import com.beltemex.main.request.TaskStatusHelper;
import com.beltemex.main.task.bean.TabTabIndicationChangeEvent;
import com.beltemex.notifyGuide.NotifyGuideHelper;
import com.beltemex.permission.SessionHelper;
import com.beltemex.popup.boxtask.BoxTaskPopup;
import com.beltemex.popup.boxtask.NoviceTaskPopupHelper;
import com.beltemex.popup.OperatorGuidePopup;
import com.beltemex.popup.PopupQueueManager;
import com.beltemex.privacy.CheckPrivacyCallback;
import com.beltemex.privacy.PrivacyHelper;
import com.beltemex.search.cache.SearchWordDao;
import com.beltemex.starnews.SdkNewsHelper;
import com.beltemex.starnews.StarNewsClickHelper;
import com.beltemex.utils.ActivityRouteUtil;
import com.beltemex.utils.TabConfigHelper;
import com.beltemex.webview.agentweb.helper.H5CacheMmkv;
import com.beltemex.widget.HomeTabView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Presenter for the main screen. It builds the bottom tab bar from cached or bundled config, runs
 * the startup, task and box-reward requests, and decides when each guide popup may show. mainView
 * is cleared at destroy and activity is never replaced, so every callback rechecks mainView before
 * touching the view.
 */
public class MainPresenter implements IMainPresenter {
    /**
     * Context for the network checks, the popup helpers and the tab views; it is set once in the
     * constructor and outlives mainView.
     */
    private final Activity activity;
    /**
     * Cleared in onDestroy, so each asynchronous callback checks it for null before calling into
     * the view.
     */
    private IMainView mainView;
    private static final String TAG = "MainPresenter";
    /**
     * Tag of the fixed last tab. rebuildTabViews appends it after the configured tabs, and findTab
     * builds a Tab for it instead of searching newTabs.
     */
    public static final String MY_TAB_TAG = "my";
    private static final int REQUEST_DELAY_MS = 1000;
    /**
     * Loads task and reward info for getTaskInfo; its pending requests are cancelled in onDestroy.
     */
    private final TaskRequestHelper taskRequestHelper;
    /**
     * Built with this presenter. It serves the novice reward, box, top-scroll and task-status
     * loads, and all of its requests are cancelled together in onDestroy.
     */
    private final TaskStatusHelper homeRequestHelper;
    /**
     * Parsed by loadCommonConfig on each tab refresh. It stays null before the first refresh and
     * becomes null again when the JSON cannot be parsed; findTab and updateNewTabs both read it.
     */
    private CommonConfig commonConfig;
    /**
     * Helper behind showDialog.
     */
    private OperatorGuidePopup dialogHelper;
    /**
     * Helper behind the novice, second-time and double-reward popups. The navigation-bar listener
     * and the task-centre guide listener also reach it.
     */
    private NoviceTaskPopupHelper noviceGuideHelper;
    /**
     * Helper behind the two box-task popups.
     */
    private BoxTaskPopup boxRewardHelper;
    private NewsListRefreshReceiver newsListRefreshReceiver;
    private ViewTreeObserver.OnGlobalLayoutListener navigationBarListener;
    private H5CacheMmkv.OnMMKVChangeListener mmkvChangeListener;
    /**
     * Last normalised user type seen by checkUserTypeChanged. Normalisation maps empty or "0" to
     * "1", so the first check reports a change unless the service returns this exact initial
     * string.
     */
    private String userType = "unKnown";
    /**
     * One list object that updateTabIndicators refills in place. The getter returns it and the
     * change event carries it, so holders of the reference see later updates.
     */
    private ArrayList<TabIndicatorEntity> tabIndicatorList;
    /**
     * Copy of the tabs last drawn. rebuildTabViews compares newTabs against it to skip a redraw
     * when nothing changed.
     */
    private ArrayList<Tab> currentTabs;
    /**
     * Tabs picked from commonConfig. This may be the config's own list object; currentTabs is a
     * separate list, so clearing this one does not change the snapshot.
     */
    private ArrayList<Tab> newTabs;
    /**
     * Set to false on the first requestTaskStatus that passes its checks, and not set back in this
     * class, so task status loads at most once per presenter.
     */
    private boolean needTaskStatusRequest = true;
    /**
     * Built on first need and then reused; releaseLogoutDialog dismisses it and drops it.
     */
    private TwoButtonDialog logoutDialog;
    /**
     * Set by checkPrivacy whatever the dialog outcome, and reported by hasCheckPrivacy.
     */
    private boolean privacyChecked = false;
    /**
     * Released and set to null in onDestroy when present.
     */
    private SessionHelper sessionHelper;

    public MainPresenter(IMainView mainView,Activity activity){
        this.mainView = mainView;
        this.activity = activity;
        // Each popup helper gets this presenter, and the request helper gets the activity as well.
        this.dialogHelper = new OperatorGuidePopup(this);
        this.homeRequestHelper = new TaskStatusHelper(activity,this);
        this.taskRequestHelper = new TaskRequestHelper();
        this.noviceGuideHelper = new NoviceTaskPopupHelper(this);
        this.boxRewardHelper = new BoxTaskPopup(this);
        // Registered at construction, so each presenter must reach onDestroy for its receiver to
        // be unregistered.
        initReceiver();
    }


    /**
     * Registers on the application-wide LocalBroadcastManager. A second call replaces the field,
     * and onDestroy unregisters only the receiver held there.
     */
    public  void  initReceiver(){
        newsListRefreshReceiver = new NewsListRefreshReceiver();
        LocalBroadcastManager.getInstance(CommonUtil.getApplication()).registerReceiver(newsListRefreshReceiver, new IntentFilter("action_news_list_refresh"));
    }

    @Override
    public  void  checkClipboardRouter(Activity activity){
        // Gets a route path for the given activity from ActivityRouteUtil and hands it to the
        // router, with the same activity as context.
        String routePath = ActivityRouteUtil.getRoutePath(activity);
        ARouterNavigator.getInstance().route(RouterRequest.builder()
                .context(activity).path(routePath).build());
    }

    @Override
    public void  checkPrivacy(FragmentActivity activity) {
        Log.e("dealPrivacyUpdate","checkPrivacy==>"+ PrivacyHelper.privacyUpdateRequired);
        // The dialog appears only while the static PrivacyHelper.privacyUpdateRequired flag is
        // set.
        if (PrivacyHelper.privacyUpdateRequired) {
            // The first argument is passed as true. Only the disagree path acts here; agree and
            // fail return without doing anything.
            new PrivacyHelper().showPrivacyDialog(true,activity, new CheckPrivacyCallback() {
                @Override
                public void onAgree() {

                }

                @Override
                public void onDisAgree() {
                    Log.e("dealPrivacyUpdate","onDisAgree==>exitApp()");
                    // Refusing the updated privacy terms ends the process through
                    // MagicianUpdateHelper.killApp.
                    MagicianUpdateHelper.killApp();
                }

                @Override
                public void onFail() {

                }
            });
        }
        // Set right after the dialog is requested, not when the user answers, so hasCheckPrivacy
        // turns true even while the dialog is still open.
        privacyChecked =true;
    }

    @Override
    public void  checkPermission(final FragmentActivity activity){
    }

    @Override
    public void checkUpdate(){
        // Patch check against the PopNewsUrl endpoint, handled entirely by MagicianUpdateHelper.
        new MagicianUpdateHelper().checkMagicianUpdate(PopNewsUrl.PATCH_CHECK_URL);
    }

    @Override
    public void dealLogoutDialog(Activity activity,boolean isLogin){
        // Only a logged-out user with a usable activity gets the dialog; an invalid context or
        // isLogin true returns at once.
        if (!(ContextUtils.checkContext(activity))
                || isLogin) {
            return;
        }
        // A dialog already on screen is left alone, so repeated calls never stack a second one.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            return;
        }
        // Title, buttons and the activity captured by the confirm listener come from the first
        // call that builds the dialog. They stay in use until releaseLogoutDialog clears it.
        if (logoutDialog == null) {
            logoutDialog = TwoButtonDialog.create(activity)
                    .setTitleText(R.string.login_out_dialog_title)
                    .setConfirmText(R.string.login_out_dialog_confirm)
                    .setCancelText(R.string.common_cancel)
                    .setClickListener(new TwoButtonDialog.ClickListener() {

                        @Override
                        public void onConfirm(TwoButtonDialog dialog) {
                            // Rechecks the captured activity, because it may have finished while
                            // the dialog was open; logout is then called with false.
                            if (ContextUtils.checkContext(activity)) {
                                LoginServiceProxy.logout(activity, false);
                            }
                        }

                        @Override
                        public void onCancel(TwoButtonDialog dialog) {

                        }
                    });
        }
        // Shown through its BaseLayerDialog type, after a null check.
        BaseLayerDialog baseLayerDialog = logoutDialog;
        if (null != baseLayerDialog) {
            baseLayerDialog.show();
        }
    }

    @Override
    public Tab findTab(String tag) {
        // The "my" tab is not looked up in the tab lists. It is built each time with type 0 and
        // both user flags set to 1.
        if (MY_TAB_TAG.equals(tag)){
            Tab tab = new Tab();
            tab.setType(0);
            tab.setLableTag(MY_TAB_TAG);
            tab.setIsOldUserLogin(1);
            tab.setIsTouristVisible(1);
            // its two pages are named in the config, by their paths on the API host
            CommonConfig.MainTab mainTab = commonConfig == null ? null : commonConfig.getMainTab();
            // Link URLs are set only when the config has a my-tab entry. Each is the API host
            // followed by the configured path, so host H and path P give H+P, once for the
            // logged-in link and once for the tourist link.
            if (mainTab != null && mainTab.getMyTab() != null) {
                tab.setLinkUrls(ApiHost.Holder.getHost() + mainTab.getMyTab().getLinkUrl(),
                        ApiHost.Holder.getHost() + mainTab.getMyTab().getTouristLinkUrl());
            }
            return tab;
        }
        // Any other tag is matched by exact label tag against newTabs, and the first hit wins. The
        // result is null for an empty tag, for no match, or before refreshTab has filled newTabs.
        if (newTabs != null){
            for (Tab tab : newTabs){
                if(!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tab.getLableTag())
                        &&tab.getLableTag().equals(tag)){
                    return tab;
                }
            }
        }
        return null;
    }

    @Override
    public String getCurTabTag() {
        // Delegates to the view and gives null after onDestroy.
        if(mainView != null){
            return mainView.getCurTabTag();
        }
        return null;
    }

    @Override
    public void  getMainPageConfig(final int type){
        // Offline, nothing is requested, and the cached indication config and the jump task list
        // are left unchanged.
        if(!NetworkUtils.isNetworkConnected(activity)){
            return;
        }
        MainPageRequestHelper.requestMainPage(new MainPageRequestHelper.MainPageCallback() {
            @Override
            public void onSuccess(MainPageConfigEntity result) {
                // The task centre's indicator tabs and quit-stay flag, read at the next tab refresh
                // and by the quit-stay dialog.
                if (result != null) {
                    // Stores the indication group as JSON, or an empty string when it is absent.
                    // updateTabIndicators reads it back on the next tab refresh, and the quit-stay
                    // flag is stored beside it.
                    PopNewsCacheUtil.putString("tab_indication_config", result.getTabIndication() == null
                            ? "" : JsonUtils.toJsonOrNull(result.getTabIndication()));
                    PopNewsCacheUtil.putBoolean(TaskTabQuitStayDialog.CAN_SHOW_KEY, result.isTaskQuitCanShowDialog());
                }
                // The response reaches the UI only for type 1; other types only refresh the caches
                // and the jump task list.
                if(mainView != null && type == 1){
                    mainView.updateMainPageUi(result);
                }
                // A non-empty jump task list replaces the proxy's list. A null result, a missing
                // list or an empty list clears it.
                if (result!= null&& result.getJumpTaskList()!= null && !result.getJumpTaskList().isEmpty()) {
                    TaskServiceProxy.updateJumpTaskList(result.getJumpTaskList());
                }else {
                    TaskServiceProxy.clearJumpTaskList();
                }
            }
            @Override
            public void onFailed(int code) {
                CommonLogger.logDebugWithTag(TAG,"onFailed:code is "+code);
            }
        });
    }



    @Override
    public void getStartUpConfig(){
        // Going offline returns before anything else runs, which also skips the start-up tasks and
        // the speed calls at the end of this method.
        if(!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())){
            return;
        }
        // The request is asynchronous, so the four calls after it run at once, without waiting for
        // this response.
        MainPageRequestHelper.requestMainStartUp(new MainPageRequestHelper.MainStartUpCallback() {
            @Override
            public void onSuccess(MainStartUpConfigEntity result) {
                if (result != null){
                    if(result.getNewRedPack() != null){
                        // The red-pack guide takes precedence, and the install guide is checked
                        // only when the red-pack guide flag is false.
                        if(result.getNewRedPack().isReadPackGuide()){
                            if(mainView != null){
                                mainView.newUserRedPackGuide(result.getNewRedPack().getNewRedPacketList());
                            }
                        }else {
                            if (result.getNewRedPack().isInstallRewardGuide()) {
                                if(mainView != null){
                                    mainView.newUserInstallGuide(result.getNewRedPack().getInstallReward());
                                }
                            }
                        }
                    }
                    if (result.getCircleClickUrl() != null) {
                        // Copies both click URLs, for common users and the other user type, into
                        // the StarNewsClickHelper singleton.
                        CircleClickUrlEntity clickUrlEntity = result.getCircleClickUrl();
                        StarNewsClickHelper helper = StarNewsClickHelper.getInstance();
                        helper.setCommonUserClickUrl(clickUrlEntity.getCommonUserClickUrl());
                        helper.setXqUserClickUrl(clickUrlEntity.getXqUserClickUrl());
                    }
                    if(result.getCalendar() != null){
                        // Calendar data is handed to its manager together with the held activity.
                        CalendarDataManager.getInstance().applyCalendarData(activity,result.getCalendar());
                    }
                    if (result.getBlockWhiteList() != null) {
                        // Replaces the out-jump whitelist only when the response carries one.
                        OutJumpInterceptManager.getInstance().updateWhiteList(result.getBlockWhiteList());
                    }
                    // Only a positive count is stored, so zero or a negative value keeps the
                    // previous number.
                    if(result.getMaxNotice() > 0){
                        NoticeServiceManager.setLatestNotificationNumber(CommonUtil.getApplication(),result.getMaxNotice());
                    }
                    // Unlike the guarded fields above, the task switch and gold reduce rate are
                    // written on every successful response.
                    TaskServiceProxy.setTaskSwitchOpen(result.isSdkTaskOpen());
                    TaskServiceProxy.setGoldReduceRate(result.getGoldReduceRate());
                    // The notify guide config is stored and the guide is shown with argument 1,
                    // but only while the view is alive.
                    if (result.getNotifyGuidePopupConfig() != null) {
                        if(mainView != null){
                            NotifyGuideHelper.getInstance().setPopupConfig(result.getNotifyGuidePopupConfig());
                            NotifyGuideHelper.getInstance().showGuide(activity, 1);
                        }
                    }
                    if (result.getDefaultSearchEngine() != null){
                        // The search engine setting is handed over as JSON, not as an object.
                        BrowserLauncher.setSearchEngines(JsonUtils.toJsonOrNull(result.getDefaultSearchEngine()));
                    }
                    if (result.getDefaultFuzzySearch() != null){
                        BrowserLauncher.setSearchSuggestUrl(result.getDefaultFuzzySearch().rule,result.getDefaultFuzzySearch().url);
                    }

                }
            }

            @Override
            public void onFailed(int code) {

            }
        });
        // These calls run whatever the startup response turns out to be.
        initStartUpTasks();
        setupSpeedInfoListener();
        getUserSpeedInfo();
        getSpeedConfig();
    }

    public void initStartUpTasks() {

    }

    /**
     * 加速配置：开启时首页头条页底部提供加速
     */
    @Override
    public void getSpeedConfig() {
        // Request on an IO thread, delivered on the main thread by ioToMain, so the view call in
        // onSuccess runs on the UI thread.
        NewsApiCreator.getInstance().create(SpeedService.class)
                .getSpeedConfig(NewsRequestParams.buildBaseParams())
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<BaseResponse<SpeedConfigEntity>>() {
                    @Override
                    protected void onSuccess(BaseResponse<SpeedConfigEntity> response) {
                        // A null, unsuccessful or data-less response returns early, which leaves
                        // the earlier SpeedHelper config unchanged.
                        if (response == null || !response.isSuccess() || response.data == null) {
                            return;
                        }
                        // The config is stored before the view is told, so speedUpConfig can read
                        // the new value from SpeedHelper.
                        SpeedHelper.setConfig(response.data.speedConfig);
                        if (mainView != null) {
                            mainView.speedUpConfig();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        CommonLogger.logDebugWithTag(TAG, "speed config failed " + e.errorCode);
                    }
                });
    }

    /**
     * 首页加速状态请求
     */
    @Override
    public void getUserSpeedInfo() {
        // Delegates entirely to SpeedHelper.fetchSpeedInfo.
        SpeedHelper.fetchSpeedInfo();
    }

    /**
     * 获取底部tab指示条的数据列表
     * @return tab指示条的数据列表
     */
    @Override
    public ArrayList<TabIndicatorEntity> getTabIndicatorEntityList() {
        // Returns the live list, not a copy, and null until the first tab refresh has run.
        return tabIndicatorList;
    }

    /**
     * 获取tab在Window上显示的位置
     * @param tabTag Tab标记
     * @return tab的位置
     */
    @Override
    public Rect getTabVisible(String tabTag) {
        if (mainView != null) {
            // Null once the view is gone.
            return mainView.getTabVisible(tabTag);
        }
        return null;
    }

    @Override
    public void getTaskInfo(final boolean showDialog){
        // Nothing is requested while offline.
        if(!NetworkUtils.isNetworkConnected(activity)){
            return;
        }
        if(taskRequestHelper != null){
            // showDialog is passed through to the loader.
            taskRequestHelper.loadTaskInfo(new TaskRequestHelper.TaskInfoCallback() {
                @Override
                public void onSuccess(TaskInforEntity result) {
                    if (mainView == null) {
                        return;
                    }
                    // Both branches forward the result, null included, and only the non-null
                    // branch logs it.
                    if (result == null) {
                        mainView.updateRewardUi(null);
                    } else {
                        mainView.updateRewardUi(result);
                        CommonLogger.logDebugWithTag(TAG,"onSuccess:"+result.toString());
                    }
                }

                @Override
                public void onFailed(int code) {
                    CommonLogger.logDebugWithTag(TAG,"onFailed:code is "+code);
                }

                @Override
                public void refreshCountDownAd() {
                    if(mainView != null){
                        // Passes true here, while NewsListRefreshReceiver passes false.
                        mainView.refreshCountDownAd(true);
                    }
                }
            },showDialog);
        }
    }

    @Override
    public boolean hasCheckPrivacy() {
        return privacyChecked;
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled before mainView is cleared at the end.
        if (taskRequestHelper != null){
            taskRequestHelper.cancelRequests();
        }
        // Also called by the task-centre guide listener once the guide has been shown.
        H5CacheMmkv.release();
        MainPageRequestHelper.cancelRequests();
        if(homeRequestHelper != null){
            homeRequestHelper.cancelAll();
        }
        // Wrapped so that an exception here does not stop the rest of the teardown.
        try {
            LocalBroadcastManager.getInstance(CommonUtil.getApplication()).unregisterReceiver(newsListRefreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sessionHelper != null){
            sessionHelper.release();
            sessionHelper = null;
        }
        // Cleared last; every callback that arrives later sees null and skips its view calls.
        mainView = null;
        CommonLogger.logDebugWithTag(TAG,"destroy present");
    }

    private String loadTabConfig(){
        // The cached config wins, and the bundled asset file is read only when no non-empty config
        // is cached. Callers treat an empty result as no config.
        String tabJsonConfig = PopNewsCacheUtil.getString("main_tab_config","");
        if (TextUtils.isEmpty(tabJsonConfig)) {
            tabJsonConfig = FileUtil.readJsonFile(activity, "default_tab_config.json");
        }
        return tabJsonConfig;
    }

    private void setupSpeedInfoListener() {
        // The speed listener is attached only when the task monitor manager exists.
        if (TaskServiceProxy.getTaskMonitorManager() != null) {
            TaskServiceProxy.getTaskMonitorManager().setSpeedInfoListener(new ISpeedInfoListener() {
                @Override
                public void updateSpeedInfo(SpeedInfoBean bean) {

                }
            });
        }
    }


    private void updateNewTabs(){
        // Cleared first, so when commonConfig or its main tab is missing, newTabs ends up empty
        // rather than stale.
        if(newTabs == null){
            newTabs = new ArrayList<>();
        }
        newTabs.clear();
        if (commonConfig != null && commonConfig.getMainTab() != null) {
            if (commonConfig.getMainTab().getMainTabList() != null) {
                // Takes the config's own list object, not a copy.
                newTabs = commonConfig.getMainTab().getMainTabList();
            }
            // The second-type list replaces the normal one only for such a user and only when it
            // is non-empty; an empty list falls back to the normal list.
            if (UserService.getInstance().isXqUser() && commonConfig.getMainTab().getMainTabListXq() != null
                    && commonConfig.getMainTab().getMainTabListXq().size() > 0) {
                newTabs = commonConfig.getMainTab().getMainTabListXq();
            }
        }
    }

    private void updateTabIndicators(){
        // Reads the JSON stored by getMainPageConfig, which is empty until a main page response
        // has been saved.
        String tabInfo = PopNewsCacheUtil.getString("tab_indication_config", "");
        TabIndicatorGroupEntity indicatorGroupEntity = null;
        if (!TextUtils.isEmpty(tabInfo)) {
            indicatorGroupEntity = JsonUtils.fromJson(tabInfo, TabIndicatorGroupEntity.class);
        }
        // Missing or unparsable JSON becomes an empty group, and both lists default to empty, so
        // the code below never meets a null list.
        if (indicatorGroupEntity == null) {
            indicatorGroupEntity = new TabIndicatorGroupEntity();
        }
        if(indicatorGroupEntity.getTabIndicatorList() == null){
            indicatorGroupEntity.setTabIndicatorList(new ArrayList<TabIndicatorEntity>());
        }
        if(indicatorGroupEntity.getTabIndicatorListXq() == null){
            indicatorGroupEntity.setTabIndicatorListXq(new ArrayList<TabIndicatorEntity>());
        }
        if (indicatorGroupEntity.getTabIndicatorList() != null) {
            ArrayList<TabIndicatorEntity> tabIndicatorList = indicatorGroupEntity.getTabIndicatorList();
            // The second-type list is chosen for such a user even when it is empty, which leaves
            // only the fixed entry below.
            if (UserService.getInstance().isXqUser() && indicatorGroupEntity.getTabIndicatorListXq() != null) {
                tabIndicatorList = indicatorGroupEntity.getTabIndicatorListXq();
            }
            // 赚钱中心tab显示的数据是写死的
            if (tabIndicatorList == null) {
                tabIndicatorList = new ArrayList<>();
            }
            // Puts the fixed task-centre entry at index 0. The list comes from a fresh parse on
            // each call, so entries do not pile up: a stored [A, B] becomes [task, A, B].
            tabIndicatorList.add(0, new TabIndicatorEntity("任务中心", "t_task", PopNewsUrl.MAKE_MONEY, 0));
            // List.equals compares element by element with the entity's equals, so the stored list
            // is refilled and the event posted only when the content differs.
            if (!tabIndicatorList.equals(this.tabIndicatorList)) {
                if (this.tabIndicatorList == null) {
                    this.tabIndicatorList = new ArrayList<>();
                } else {
                    this.tabIndicatorList.clear();
                }
                // Refilled in place, so references already handed out through the getter or an
                // earlier event see the new content.
                this.tabIndicatorList.addAll(tabIndicatorList);
                // 发送tab指示重置事件
                EventBusHelper.postEvent(new TabTabIndicationChangeEvent(this.tabIndicatorList));
                CommonLogger.logDebugWithTag(TAG,"mTabIndicationGroup is "+this.tabIndicatorList.toString());
            }
        }
    }

    private void removeStaleTabQueues(){
        // Runs only once both lists exist; on the first refresh currentTabs is still null and no
        // queue is removed.
        if(newTabs != null && currentTabs != null){
            for (Tab tab : currentTabs){
                if (tab != null) {
                    boolean containedTab = false;
                    for(Tab newTab : newTabs){
                        if (newTab != null) {
                            // Tabs are matched by type, not by tag. With current types [1, 2, 3]
                            // and new types [1, 3], only the type-2 tab's popup queue, keyed by
                            // its label tag, is removed.
                            if (newTab.getType() == tab.getType()) {
                                containedTab = true;
                                break;
                            }
                        }
                    }
                    if (!containedTab) {
                        PopupQueueManager.getInstance().removeQueue(tab.getLableTag());
                    }
                }
            }
        }
    }

    private void cacheTabConfigs(){
        // Runs on a pool thread, so the tab image caching stays off the main thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The field is used only as a gate. The tabs cached below come from a fresh parse
                // into a local of the same name, which shadows the field.
                if(commonConfig == null || commonConfig.getMainTab() == null){
                    return;
                }
                String tabJsonConfig = loadTabConfig();
                if (TextUtils.isEmpty(tabJsonConfig)) {
                    return;
                }
                CommonConfig commonConfig = JsonUtils.fromJson(tabJsonConfig, CommonConfig.class);
                if(commonConfig == null || commonConfig.getMainTab() == null){
                    return;
                }
                if (commonConfig.getMainTab().getMainTabList() != null) {
                    // Both tab lists are cached whatever the current user type, so switching type
                    // later finds its tabs ready.
                    TabConfigHelper.getInstance().cacheTabs(activity, commonConfig.getMainTab().getMainTabList());
                }
                if (commonConfig.getMainTab().getMainTabListXq() != null) {
                    TabConfigHelper.getInstance().cacheTabs(activity, commonConfig.getMainTab().getMainTabListXq());
                }
            }
        });
    }

    private boolean checkUserTypeChanged(){
        String user = UserService.getInstance().getUserType();
        // An empty type or "0" counts as "1". A user reported first as "0" and then as "1"
        // therefore shows no change on the second check.
        if (TextUtils.isEmpty(user)
                || "0".equals(user)) {
            user = "1";
        }
        if (userType != null && userType.equals(user)) {
            CommonLogger.logDebugWithTag(TAG, "user type not changed, type is "+userType);
            return false;
        }
        // Stored only when it differs, so the next call compares against this value.
        userType = user;
        CommonLogger.logDebugWithTag(TAG, "user type is changed, type is "+userType);
        return true;
    }

    private void loadCommonConfig(){
        String tabJsonConfig = loadTabConfig();
        // With no JSON, commonConfig keeps its previous value.
        if (TextUtils.isEmpty(tabJsonConfig)) {
            return;
        }
        // Replaces the field, and a failed parse leaves it null, so updateNewTabs yields no tabs
        // and findTab gives the "my" tab no links.
        commonConfig = JsonUtils.fromJson(tabJsonConfig, CommonConfig.class);
        if(commonConfig == null){
            return;
        }
        CommonLogger.logDebugWithTag(TAG, "commonconfig is "+commonConfig.toString());
    }

    private void rebuildTabViews(){
        // Without a view there is nothing to draw, and currentTabs stays unchanged.
        if(mainView == null || activity == null){
            return;
        }
        if(newTabs != null){
            // Returning here also skips the "my" tab below, because the bar on screen is left
            // exactly as it was.
            if (newTabs.equals(currentTabs)) {
                // 未发生改变，不需要刷新
                CommonLogger.logDebugWithTag(TAG, "do not need refresh tab");
                return;
            }else{
                // 根据最新的tab配置文件变化和老的tab队列对比，移除队列中的变换掉tab类型的队列
                removeStaleTabQueues();
                CommonLogger.logDebugWithTag(TAG, "refresh tab");
                // currentTabs is updated before the views are built, so skipped tabs still count
                // as drawn at the next comparison.
                if(currentTabs == null){
                    currentTabs = new ArrayList<>();
                }
                currentTabs.clear();
                currentTabs.addAll(newTabs);
                // 刷新tab视图
                mainView.clearTabs();
                for(Tab tab : newTabs){
                    // A tab without a label tag cannot be found by findTab or by view lookups, so
                    // it is skipped.
                    if (tab == null || TextUtils.isEmpty(tab.getLableTag())) {
                        continue;
                    }
                    // 活动Tab(Type 4)必配项检查
                    if (tab.getType() == 4
                                && (TextUtils.isEmpty(tab.getSelectedIconUrl())
                                    || TextUtils.isEmpty(tab.getNormalIconUrl())
                                    || TextUtils.isEmpty(tab.getSelectedIconUrlNight())
                                    || TextUtils.isEmpty(tab.getNormalIconUrlNight())
                                    || TextUtils.isEmpty(tab.getLableName())
                                    || TextUtils.isEmpty(tab.getTouristLinkUrl()))) {
                        continue;
                    }

                    // 外链H5 Type 3必配项检查
                    if (tab.getType() == 3 && TextUtils.isEmpty(tab.getLinkUrl())) {
                        continue;
                    }
                    tab.updateTabIconData();
                    HomeTabView tabView = new HomeTabView(activity);
                    tabView.setTab(tab);

                    //配置每个标签的图标和名称
                    switch (tab.getType()){
                        case 1:
                            tabView.setIcons(R.drawable.icon_headlines_selected,
                                    R.drawable.icon_headlines_selected_night,
                                    R.drawable.icon_headlines_normal,
                                    R.drawable.icon_headlines_normal_night);

                            tabView.setTitleText(tab.getLableName(), R.string.main_table_headline);
                            tabView.setNormalTitleText(tab.getLableName(), R.string.main_table_headline);
                            break;
                        case 2:
                            tabView.setIcons(R.drawable.icon_headlines_selected,
                                    R.drawable.icon_headlines_selected_night,
                                    R.drawable.icon_video_normal,
                                    R.drawable.icon_video_normal_night);

                            tabView.setTitleText(tab.getLableName(), R.string.main_table_video);
                            tabView.setNormalTitleText(tab.getLableName(), R.string.main_table_video);
                            break;
                        case 6:
                            tabView.setIcons(R.drawable.icon_game_selected_day,
                                    R.drawable.icon_game_selected_night,
                                    R.drawable.icon_game_normal_day,
                                    R.drawable.icon_game_normal_night);

                            tabView.setTitleText(tab.getLableName(), R.string.main_table_game);
                            tabView.setNormalTitleText(tab.getLableName(), R.string.main_table_game);
                            break;
                        case 5:
                            tabView.setIcons(R.drawable.icon_headlines_selected,
                                    R.drawable.icon_headlines_selected_night,
                                    R.drawable.icon_smallvideo_normal,
                                    R.drawable.icon_smallvideo_normal_night);

                            tabView.setTitleText(tab.getLableName(), R.string.main_table_smallvideo);
                            tabView.setNormalTitleText(tab.getLableName(), R.string.main_table_smallvideo);
                            break;
                        case 3:
                            tabView.setIcons(R.drawable.icon_task_selected,
                                    R.drawable.icon_task_selected_night,
                                    R.drawable.icon_task_normal,
                                    R.drawable.icon_task_normal_night);

                            tabView.setTitleText(tab.getLableName(), R.string.main_table_task);
                            tabView.setNormalTitleText(tab.getLableName(), R.string.main_table_task);
                            break;
                        case 4:
                            tabView.setTitle(tab.getLableName());
                            tabView.setNormalTitle(tab.getLableName());
                            break;
                        default:
                            break;
                    }

                    tabView.setSelectTitle(tab.getSelectedLableName());

                    // The label tag becomes the view tag, and tab lookups and switching use it.
                    tabView.setTag(tab.getLableTag());
                    tabView.setTagIcon(true);
                    // Zero width with weight 1 makes every tab take an equal share of the row.
                    tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                    mainView.addHomeTab(tabView);
                }
            }
        }

        //我的 tab view
        HomeTabView tabView = new HomeTabView(activity);
        tabView.setIcons(R.drawable.icon_my_selected,
                R.drawable.icon_my_selected_night,
                R.drawable.icon_my_normal,
                R.drawable.icon_my_normal_night);
        tabView.setTitleText("", R.string.main_table_my);
        tabView.setNormalTitleText("", R.string.main_table_my);
        tabView.setSelectTitle(R.string.main_table_my);

        tabView.setTag(MY_TAB_TAG);
        tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        mainView.addHomeTab(tabView);

    }

    @Override
    public void refreshTab(boolean reset){
        // checkUserTypeChanged runs before reset is tested, so userType stays current even when
        // reset is true. The steps must keep this order: config, then indicators, then tabs from
        // that config, then drawing, then background caching.
        if(checkUserTypeChanged() || reset) {
            loadCommonConfig();
            updateTabIndicators();
            updateNewTabs();
            rebuildTabViews();
            cacheTabConfigs();
        }
    }

    @Override
    public void  registerNavigationBarListener(View decorView){
        // A null decor view leaves the stored listener unchanged.
        if(decorView == null){
            return;
        }
        // The listener is kept so that removeNavigationBarListener can detach this same object.
        navigationBarListener = PopNewsScreenUtil.addNavigationBarListener(
                decorView, new PopNewsScreenUtil.NavigationListener() {
                    @Override
                    public void show() {
                        // Both showing and hiding the navigation bar move the novice guide window,
                        // because its position depends on the space left at the bottom.
                        if (noviceGuideHelper != null) {
                            noviceGuideHelper.adjustGuideWindow();
                        }
                        CommonLogger.logDebugWithTag(TAG,"Navigation is show ");
                    }

                    @Override
                    public void hide() {
                        if (noviceGuideHelper != null) {
                            noviceGuideHelper.adjustGuideWindow();
                        }
                        CommonLogger.logDebugWithTag(TAG,"Navigation is hide ");
                    }
                });
    }

    @Override
    public void  removeNavigationBarListener(View decorView){
        // Passes the stored listener, which is null if register never ran.
        PopNewsScreenUtil.removeNavigationBarListener(decorView,navigationBarListener);
    }
    @Override
    public void releaseLogoutDialog(){
        // Dismisses only a dialog that is showing, and always drops the reference, so the next
        // dealLogoutDialog builds a new one for its own activity.
        if(logoutDialog != null && logoutDialog.isShowing()){
            logoutDialog.dismiss();
        }
        logoutDialog = null;
    }

    /**
     * 显示换量窗口
     */
    @Override
    public void showDialog(String from) {
        if(dialogHelper != null){
            // Delegates to OperatorGuidePopup with the held activity and the caller's source
            // string.
            dialogHelper.tryShow(activity,from);
        }
    }

    /**
     * 显示新手引导窗口
     * @param noviceTaskBean    引导内容数据
     */
    @Override
    public void showNoviceGuildWind(NoviceTaskBean noviceTaskBean) {
        if(noviceGuideHelper != null && noviceTaskBean != null){
            // Only the bean's noviceTask part reaches the helper.
            noviceGuideHelper.showGuideForRemind(activity,noviceTaskBean.noviceTask);
        }
    }

    /**
     * 用户未登录 显示新手引导窗口
     */
    @Override
    public void showNoviceGuildWindNoLogin() {
        if(noviceGuideHelper != null){
            // Needs no data, only the held activity.
            noviceGuideHelper.showGuideWindowOnCreate(activity);
        }
    }

    /**
     * 显示新用户启动一段时间后的引导窗口
     * @param noviceTaskBean    引导内容的数据
     */
    @Override
    public void showNoviceGuildSecondTimeWind(NoviceTaskBean noviceTaskBean) {
        if(noviceGuideHelper != null && noviceTaskBean != null){
            // Uses the same noviceTask part as showNoviceGuildWind, through the helper's
            // second-time path.
            noviceGuideHelper.showSecondTimeGuide(activity,noviceTaskBean.noviceTask);
        }
    }

    /**
     * 显示双倍奖励的窗口
     * @param taskStatusBean    双倍奖励奖励的数据
     */
    @Override
    public void showDoubleRewardSecondTimeWind(TaskStatusBean taskStatusBean) {
        if(noviceGuideHelper != null && taskStatusBean != null){
            // Only the doubleReward part of the task status is used.
            noviceGuideHelper.showDoubleRewardDialog(activity,taskStatusBean.doubleReward);
        }
    }

    /**
     * 请求新手任务奖励后引导的窗口
     */
    @Override
    public void  requestNoviceTaskRewardData(){
        // Requests only for an online session with a user, and only until the novice-reward
        // reminder flag is set.
        if (NetworkUtils.isNetworkConnected(activity)
                && UserService.getInstance().getUser() != null
                && homeRequestHelper != null
                && !PopNewsCacheUtil.getBoolean("novice_task_reward_remind_show", false)) {
            homeRequestHelper.loadNoviceTaskReward();
        }
    }

    /**
     * 显示新手任务奖励的引导窗口
     * @param noviceTaskBean    引导内容的数据
     */
    @Override
    public void showNoviceTaskRewardRemindWind(NoviceTaskBean noviceTaskBean){
        if(noviceGuideHelper != null && noviceTaskBean != null){
            // Unlike the other novice methods, the whole bean is passed.
            noviceGuideHelper.showNoviceTaskReward(activity,noviceTaskBean);
        }
    }

    /**
     * 显示宝箱任务完成后的奖励窗口
     * @param boxRemindEntity 引导内容的数据
     */
    @Override
    public void showBoxRemindWind(BoxRemindEntity boxRemindEntity) {
        if(boxRewardHelper != null && boxRemindEntity != null){
            // Both box methods skip a null helper or null data.
            boxRewardHelper.showBoxRemind(activity,boxRemindEntity);
        }
    }

    /**
     * 显示宝箱任务完成的窗口
     * @param boxTaskBean   引导内容的数据
     */
    @Override
    public void  showBoxRewardWind(BoxTaskBean boxTaskBean){
        if(boxRewardHelper != null && boxTaskBean != null){
            // The helper decides from the bean what to show.
            boxRewardHelper.handleBoxTaskData(activity,boxTaskBean);
        }
    }

    /**
     * 宝箱任务完成后请求 奖励的数据
     */
    @Override
    public void requestBoxRemindData(){
        // The box reminder waits for the novice-reward reminder to be flagged as shown, and it
        // stops once its own flag is set.
        if(NetworkUtils.isNetworkConnected(activity)
                && homeRequestHelper != null
                && UserService.isLogin()
                && !PopNewsCacheUtil.getBoolean("box_task_remind_show", false)
                && PopNewsCacheUtil.getBoolean("novice_task_reward_remind_show", false)){
            homeRequestHelper.loadBoxRemind();
        }
    }

    /**
     * 获取宝箱任务的数据
     */
    @Override
    public void requestBoxRewardData() {
        if(NetworkUtils.isNetworkConnected(activity) && homeRequestHelper != null && UserService.isLogin()){
            // Keys carry a per-user suffix. A finish date equal to today's date means every box is
            // done, so nothing is requested until the date changes.
            String finishDate = PopNewsCacheUtil.getString(BoxTaskPopup.appendUserSuffix("all_box_task_finish_time"), "");
            if (TimeUtils.getCurrentDate().equals(finishDate)) {
                return;
            }
            long requestTimeMs = PopNewsCacheUtil.getLong(BoxTaskPopup.appendUserSuffix("last_request_box_task_data_time"),0L);
            int nextPeriod = PopNewsCacheUtil.getInt(BoxTaskPopup.appendUserSuffix("next_box_task_finish_time"), 0);
            // Elapsed seconds since the last request. With 90 000 ms elapsed, diff is 90, and a
            // period of 120 skips the request. On first use the stored time is 0, so diff is huge
            // and the request goes out.
            long diff = (System.currentTimeMillis() - requestTimeMs) / 1000L;
            if (diff >= nextPeriod) {
                // 上次请求到现在时间 大于 后台返回的周期时间才去请求
                homeRequestHelper.loadBoxReward();
            }
        }
    }

    /**
     * 显示首页滑动通知栏的数据
     * @param homeTopSrollBean  通知栏数据
     */
    @Override
    public void showHomeTopScrollData(HomeTopScrollBean homeTopSrollBean){
        // Saved only when the switch is 1 and the list is non-empty; any other case stores an
        // empty string, so stale data is not kept.
        if(homeTopSrollBean != null && homeTopSrollBean.list != null && homeTopSrollBean.list.size() > 0 && homeTopSrollBean.dataSwitch == 1){
            PopNewsCacheUtil.putString("key_home_top_scroll",JsonUtils.toJsonOrNull(homeTopSrollBean));
        }else {
            PopNewsCacheUtil.putString("key_home_top_scroll", "");
        }
    }

    @Override
    public void requestHomeTopScrollData() {
        if(homeRequestHelper != null){
            // Delegates to the request helper without a network check.
            homeRequestHelper.loadHomeTopScroll();
        }
    }

    /**
     * 请求任务状态数据
     */
    @Override
    public void requestTaskStatus(){
        // Needs a network, a helper and a user, and passes only once per presenter because of the
        // flag.
        if(NetworkUtils.isNetworkConnected(activity)
                && homeRequestHelper != null
                && UserService.getInstance().getUser() != null
                && needTaskStatusRequest){
            // The flag is cleared before the request, so a failed load is not retried through this
            // method.
            needTaskStatusRequest = false;
            homeRequestHelper.loadTaskStatus();
        }
    }

    /**
     * 请求老的搜索历史数据后台转移
     */
    @Override
    public  void  searchHistoryDataTransfer(){
        // Runs once per install state. The flag is written after the loop even when the history
        // was empty.
        if(!PopNewsCacheUtil.getBoolean("search_history_transfer", false)){
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    List<String> history = SearchWordDao.getInstance().getSearchHistory();
                    if(history != null && history.size() > 0){
                        for(String value : history){
                            // Each old search word is inserted with a null first argument and an
                            // empty third one.
                            BrowserLauncher.insertHistory(null,value,"");
                        }
                    }
                    PopNewsCacheUtil.putBoolean("search_history_transfer", true);
                }
            });
        }
    }

    @Override
    public void  registerTaskCenterGuideListener(){
        H5CacheMmkv mmkv = H5CacheMmkv.instance;
        // The stored listener lambda reacts to only two keys and ignores all others.
        mmkvChangeListener = (instance, key) -> {
            if ("task_center_guide_show".equals(key)) {
                // The value is a JSON object whose boolean sits under the same key name. Empty or
                // unparsable data leaves isShow false.
                String jsonData = mmkv.getString("task_center_guide_show", "");
                boolean isShow = false;
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        JSONObject object = new JSONObject(jsonData);
                        isShow = object.optBoolean("task_center_guide_show");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Once the guide has shown, the helper and the persistent novice_guide_show flag
                // both record it, and H5CacheMmkv.release is called as in onDestroy.
                if (isShow) {
                    if (noviceGuideHelper != null) {
                        noviceGuideHelper.guideShown = true;
                    }
                    PopNewsCacheUtil.putBoolean("novice_guide_show", true);
                    H5CacheMmkv.release();
                }
            } else if ("privacy_settings_recommend_switch".equals(key)) {
                // A change to the recommend switch key is passed on to SdkNewsHelper.
                SdkNewsHelper.refreshRecommendSwitch();
            }
        };
        H5CacheMmkv.setOnMMKVChangeListener(mmkvChangeListener);
    }

    /**
     * An inner, non-static class, so it reads the presenter's current mainView each time it
     * receives.
     */
    public class  NewsListRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (mainView != null) {
                CommonLogger.logDebugWithTag(TAG, "NewsListRefreshReceiver onReceive");
                // Passes false, unlike the task-info callback, which passes true.
                mainView.refreshCountDownAd(false);
            }
        }
    }

}
