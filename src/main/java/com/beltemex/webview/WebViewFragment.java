/*
 * Hosts a web page inside a fragment: onViewCreated builds an AgentWeb-wrapped WebView from the
 * URL that parseArguments read out of the fragment arguments, then adds the game and reward-video
 * JavaScript interfaces to it. Native events reach the page through JsBridgeHelper.callJs. These
 * include pause, resume and hidden changes, back presses, and EventBus events for login, phone
 * binding, download progress and window show or close, registered in onCreate and unregistered in
 * onDestroy. The page can steer native behaviour back through the IWebBusiness methods: claiming
 * the back key, changing pull-to-refresh, and placing native views or ads over itself. onDestroy
 * releases the bridges before the WebView itself is destroyed.
 */
package com.beltemex.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alneria.util.CommonLogger;
import com.alneria.util.EventBusHelper;
import com.alneria.util.ToastUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.just.agentweb.AgentWeb;
import com.seltarel.light2345.baseservice.base.BaseActivity;
import com.seltarel.light2345.baseservice.base.BaseFragment;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.beltemex.R;
import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.service.UserService;
import com.seltarel.light2345.baseservice.task.bean.JumpTaskEntity;
import com.beltemex.absservice.task.jump.manager.IWebViewTaskManager;
import com.beltemex.absservice.user.BindPhoneEvent;
import com.beltemex.absservice.user.LoginEvent;
import com.beltemex.cmgame.js.CmGameJsBridge;
import com.beltemex.cmgame.js.RewardVideoJsBridge;
import com.beltemex.event.DownloadProgressEvent;
import com.beltemex.event.DownloadStatusProgressEvent;
import com.beltemex.event.WindowLoadedEvent;
import com.beltemex.event.WindowRemovedEvent;
import com.beltemex.main.task.bean.HiddenChangeBean;
import com.beltemex.utils.MobileAdsHelper;
import com.beltemex.webview.agentweb.AgentWebViewClient;
import com.beltemex.webview.agentweb.WebJsBridge;
import com.beltemex.webview.agentweb.bean.WebViewGestureControl;
import com.beltemex.webview.agentweb.helper.JsBridgeHelper;
import com.beltemex.webview.agentweb.interfaces.IActivityWebView;
import com.beltemex.webview.agentweb.interfaces.ITitleBar;
import com.beltemex.webview.agentweb.interfaces.IWebBusiness;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web Fragment
 */
public class WebViewFragment extends BaseFragment implements IWebBusiness {

    /**
     * Names of the JavaScript handlers that onImmersiveWinClose and onImmersiveWinShow call, each
     * with a {"windowType": ...} payload.
     */
    public static final String JAVA_CALL_JS_H5_WIN_CLOSE = "javaCallJsH5WinClose";
    public static final String JAVA_CALL_JS_H5_WIN_LOAD_SUCCESS = "javaCallJsH5WinLoadSuccess";
    private static final String TAG = "WebViewFragment";
    private static final String JS_CALL_LOGIN_SUCCESS = "jsCallLoginSuccess";
    /**
     * Event name stored by setHiddenChangeParameter; dispatchHiddenChange sends it with the next
     * hidden-state change and then clears it, so it is used at most once.
     */
    private String hiddenChangeParameter;

    /**
     * Passes empty extra data, so no "webview_extra_data" key is stored and parseArguments falls
     * back to the URL's query parameter.
     */
    public static WebViewFragment newInstance(String url) {
        return newInstanceWithExtraData(url, "");
    }

    /**
     * 隐藏 webview navationBar 右边按钮
     */
    private void hideNavRightButton() {
        if (hostActivity instanceof IActivityWebView) {
            ((IActivityWebView) hostActivity).hideToolBarNavRightButton();
        }
    }

    /**
     * Stores the URL and optional extra data under the same argument keys that parseArguments
     * reads back; empty extra data is left out entirely rather than stored as "".
     */
    public static WebViewFragment newInstanceWithExtraData(String url, String extraData) {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("webview_url", url);
        if (!TextUtils.isEmpty(extraData)) {
            bundle.putString("webview_extra_data", extraData);
        }
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    /**
     * Built in onViewCreated and null before that or when creation threw, which is why every
     * JavaScript call path checks it first.
     */
    protected AgentWeb agentWeb;
    protected WebJsBridge webLifecycle;
    View errorView;
    /**
     * When set, pull-to-refresh calls this JavaScript function instead of reloading the page;
     * setWebViewGestureControl assigns it, and a null value there returns to plain reloads.
     */
    private String refreshNotificationMethod = null;
    protected String url;
    /**
     * 按后退键时，通知web端
     */
    protected boolean listenBackPress = false;
    /**
     * Parsed by parseArguments and handed to CmGameJsBridge; stays null when no extra data was
     * given or the JSON failed to parse.
     */
    private JSONObject extraData;
    protected WebView webView;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Defaults to true, may be replaced by the host activity in onViewCreated, and is reapplied on
     * every page start and finish, undoing any change made by setWebViewGestureControl.
     */
    protected boolean refreshEnabled = true;

    /**
     * Removes child views, frees memory and cache, destroys the view and nulls the field so later
     * null checks skip it; onDestroy runs this after the bridges holding the view are released.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.removeAllViews();
            webView.freeMemory();
            webView.clearCache(false);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 隐藏状态变换时，通知web端
     *
     * @param isHidden {@code true} 隐藏，否则不隐藏
     */
    private void dispatchHiddenChange(boolean isHidden) {
        // The parameter is sent once and then cleared, so a later hide or show does not repeat the
        // same event name.
        JsBridgeHelper.dispatchHiddenChange(agentWeb, isHidden, getHiddenChangeParameter());
        setHiddenChangeParameter(null, "");
    }

    /**
     * 暂停时，同步到web网页上
     */
    public void onWebPause() {
        // The reward-video bridge is notified of the hide before the page's own pause callback.
        if (rewardVideoJs != null) {
            rewardVideoJs.notifyActivityHide(webView);
        }
        JsBridgeHelper.onPause(agentWeb);
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Expects JSON such as
     * {"viewId":"v1","visible":1,"adViewInfo":{"left":0,"top":100,"width":300,"height":250}}:
     * visible 1 shows the native view, any other value hides it with GONE, and the optional
     * adViewInfo moves and resizes it. A missing key throws JSONException, which is only logged;
     * if the failure is inside adViewInfo, the visibility change has already been applied.
     */
    public void applyNativeViewInfo(String data) {

        if (getActivity() == null) {
            return;
        }
        try {
            JSONObject nativeInfo = new JSONObject(data);
            String viewId = nativeInfo.getString("viewId");
            int visible = nativeInfo.getInt("visible");
            // Only a BrowserBridgeWebView hosts native views; with any other WebView the
            // visibility request is dropped.
            if (webView != null && webView instanceof BrowserBridgeWebView) {
                ((BrowserBridgeWebView) webView).setViewVisibility(viewId,visible == 1 ? View.VISIBLE : View.GONE);
            }
            if (nativeInfo.has("adViewInfo")) {
                JSONObject viewInfo = nativeInfo.getJSONObject("adViewInfo");
                if (viewInfo == null) {
                    return;
                }
                int left = viewInfo.getInt("left");
                int top = viewInfo.getInt("top");
                int width = viewInfo.getInt("width");
                int height = viewInfo.getInt("height");
                if (webView != null && webView instanceof BrowserBridgeWebView) {
                    ((BrowserBridgeWebView) webView).updateViewLayout(viewId,left,top,width,height);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads "adData" (adType, adId, adSwitchInterval), "adViewInfo" (viewId, position, size,
     * optional showClose) and "mode". For example, mode 0 with adType 1 places a container at the
     * given rectangle and loads an express ad into it. With another adType the container is added
     * empty, and any other mode adds nothing. adInterval is read but not used here.
     */
    public void showAdView(String data) {

        if (getActivity() == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject adData = jsonObject.getJSONObject("adData");
            if (adData == null) {
                return;
            }
            int adType = adData.getInt("adType");
            String adId = adData.getString("adId");
            int adInterval = adData.getInt("adSwitchInterval");
            JSONObject viewInfo = jsonObject.getJSONObject("adViewInfo");
            if (viewInfo == null) {
                return;
            }
            String viewId = viewInfo.getString("viewId");
            int left = viewInfo.getInt("left");
            int top = viewInfo.getInt("top");
            int width = viewInfo.getInt("width");
            int height = viewInfo.getInt("height");
            boolean showClose = viewInfo.optBoolean("showClose", false);
            //出现模式 0展现就展示
            int showType = jsonObject.getInt("mode");
            //下面只做展现展示广告
            if (showType == 0) {
                // The container carries viewId as its tag, the same id applyNativeViewInfo later
                // uses to show, hide or move it.
                RelativeLayout container = new RelativeLayout(getActivity());
                container.setTag(viewId);
                if (webView != null && webView instanceof BrowserBridgeWebView) {
                    ((BrowserBridgeWebView) webView).addAdView(viewId,container,left,top,width,height);
                }
                if (adType == 1) {
                    MobileAdsHelper.showExpressAdInContainer(getActivity(), container, adId, showClose);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 下拉刷新
     */
    public void initRefreshLayout() {
        // Needs refreshLayout to be non-null; onViewCreated calls this last, after looking the
        // layout up and choosing refreshEnabled.
        refreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.app_refreshLayout_color));
        refreshLayout.setEnabled(refreshEnabled);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshLayout != null) {
                    // The spinner is stopped at once; the refresh itself is either a JavaScript
                    // notification or a WebView reload chosen by reloadPage.
                    refreshLayout.setRefreshing(false);
                }
                reloadPage();
                onPageRefresh();
            }
        });
        // Lets the swipe start only when the page is scrolled to the top: scrollY 0 returns false,
        // so the pull gesture refreshes instead of scrolling the page.
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
                return webView != null && webView.getScrollY() > 0;
            }
        });
    }

    /**
     * Mirror of onWebPause: the page's resume callback runs first, then the reward-video bridge is
     * told the page is shown.
     */
    public void resumeWeb() {
        JsBridgeHelper.onResume(agentWeb, "");
        if (rewardVideoJs != null) {
            rewardVideoJs.notifyActivityShow(webView);
        }
    }

    /**
     * A registered refresh method wins. For example, if the page set "onRefresh" through
     * setWebViewGestureControl, pulling calls that function and the page is not reloaded.
     */
    protected void reloadPage() {
        if (!TextUtils.isEmpty(refreshNotificationMethod)) {
            JsBridgeHelper.callJs(agentWeb, refreshNotificationMethod, null, null);
        } else if (webView != null) {
            webView.reload();
        }
    }

    protected boolean isRefreshMethodEmpty() {
        if (TextUtils.isEmpty(refreshNotificationMethod)) {
            return true;
        }
        return false;
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        // Only fills url and extraData; the views that use them are created later in
        // onViewCreated.
        parseArguments();
    }

    public void clearNativeViews() {
        if (webView != null && webView instanceof BrowserBridgeWebView) {
            ((BrowserBridgeWebView) webView).clearNativeViews();
        }
    }

    /**
     * Forwards only a non-empty phone number, as {"code":200,"data":phone}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhoneSuccess(BindPhoneEvent event) {
        if (event != null && !TextUtils.isEmpty(event.phone)) {
            Map<String, Object> data = new HashMap<>(2);
            data.put("code", 200);
            data.put("data", event.phone);
            JsBridgeHelper.callJs(agentWeb, "javaCallJsBindPhoneSuccess", JsonUtils.toJsonOrNull(data), null);
        }
    }

    /**
     * 网页可以后退时，通知宿主Activity
     */
    public void checkWebCanGoBack() {
        // Tells the host only when there is history to go back to; nothing is sent when the web
        // view cannot go back.
        if (webView != null && webView.canGoBack()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof IActivityWebView) {
                ((IActivityWebView) activity).webCanGoBack();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview;
    }

    /**
     * Returns true when the event is consumed. Page-side handling takes priority, then the
     * WebView's own history; false lets the host handle the back press itself.
     */
    @Override
    public boolean handleBackPressed(boolean isBackPress) {

        //返回键直接返回给js处理，由js根据情况处理，如果listenBackPress为true的话，每次点击返回都会给web返回事件
        // 然后由web来决定是否执行返回操作
        if (listenBackPress && agentWeb != null) {
            // Every back press goes to the page while listening is on, and native history is not
            // touched, so the page must navigate or close by itself.
            syncBackPressEvent(isBackPress);
            return true;
        }

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void javaCallJs(String action, String data) {
        if (agentWeb != null) {
            JsBridgeHelper.callJs(agentWeb, action, data, null);
        }
    }

    /**
     * Extra data comes from the argument if present, otherwise from the URL's "popNewsExtraData"
     * query parameter. For example, a URL ending in ?popNewsExtraData={"a":1} gives extraData
     * {"a":1}. Any parse failure is logged and leaves extraData as it was.
     */
    public void parseArguments() {
        try {
            Bundle args = getArguments();
            if (args != null) {
                String target = args.getString("webview_url");
                url = target;
                String dataStr = args.getString("webview_extra_data", "");
                if (TextUtils.isEmpty(dataStr) && !TextUtils.isEmpty(target)) {
                    Uri uri = Uri.parse(target);
                    dataStr = uri.getQueryParameter("popNewsExtraData");
                }
                if (!TextUtils.isEmpty(dataStr)) {
                    extraData = new JSONObject(dataStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否监听返回事件，如果监听了返回事件，返回事件则需要给web端处理
     */
    @Override
    public void listenBackEvent(boolean enable) {
        // Reset to false on every page start and finish, so each new page must enable it again.
        listenBackPress = enable;
    }

    /**
     * 同步数据到js
     */
    public void syncDataToJs(String data) {
        // Skips the call when the fragment is not visible or the data is empty.
        if (agentWeb != null && isVisible() && !TextUtils.isEmpty(data)) {
            JsBridgeHelper.callJs(agentWeb, "jsCallJavaSyncDataToJS", data, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dt) {
        super.onActivityResult(requestCode, resultCode, dt);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers early so that events arriving before the view exists reach the handlers, which
        // then skip their work while agentWeb is still null.
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void onDestroy() {
        // JavaScript helpers and bridges are released while the WebView still exists;
        // releaseWebView runs after them, and super.onDestroy runs last.
        JsBridgeHelper.release(agentWeb);
        EventBusHelper.unregister(this);
        if (webLifecycle != null) {
            webLifecycle.release();
        }
        if (rewardVideoJs != null) {
            rewardVideoJs.release();
        }
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page receives the hidden-change event first, then the matching resume or pause.
        dispatchHiddenChange(hidden);
        if (!hidden) {
            resumeWeb();
        } else {
            onWebPause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImmersiveWinClose(WindowRemovedEvent event) {
        //窗口关闭
        CommonLogger.logDebugWithTag(TAG, "onImmersiveWinClose");
        // No call is made until both the AgentWeb wrapper and its WebView exist.
        if (event != null && agentWeb != null) {
            if (agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebView() != null) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("windowType", event.windowType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JsBridgeHelper.callJs(agentWeb, JAVA_CALL_JS_H5_WIN_CLOSE, obj.toString(), null);

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImmersiveWinShow(WindowLoadedEvent event) {
        //窗口显示
        CommonLogger.logDebugWithTag(TAG, "onImmersiveWinShow");
        if (event != null && agentWeb != null) {
            if (agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebView() != null) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("windowType", event.windowType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JsBridgeHelper.callJs(agentWeb, JAVA_CALL_JS_H5_WIN_LOAD_SUCCESS, obj.toString(), null);
            }
        }
    }

    /**
     * Returns false when the web view was never built, so the key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return agentWeb != null && agentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment is skipped here, because onHiddenChanged already paused the page when
        // it was hidden.
        if (isVisible()) {
            onWebPause();
            if (webLifecycle != null) {
                webLifecycle.onPause();
            }
        }
    }

    /**
     * Set only on the first onResume after creation: that call skips resumeWeb, so the page gets
     * no resume notification for its initial display, while webLifecycle.onResume still runs.
     */
    private boolean firstResume = true;
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (!firstResume){
                resumeWeb();
            }
            if (webLifecycle != null) {
                webLifecycle.onResume();
            }
        }
        // Cleared even when the fragment is hidden, so the skip can happen at most once.
        firstResume = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(LoginEvent event) {
        CommonLogger.logDebugWithTag(TAG, "onUserInfoChanged");
        if (agentWeb != null) {

            if (agentWeb.getWebCreator() != null && agentWeb.getWebCreator().getWebView() != null) {
                // Sends an empty payload; the page is expected to fetch the new user info by
                // itself.
                JsBridgeHelper.callJs(agentWeb, JS_CALL_LOGIN_SUCCESS, "", null);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        if (hostActivity instanceof IActivityWebView) {
            // A host that implements IActivityWebView decides whether pull-to-refresh is allowed
            // for this page.
            refreshEnabled = ((IActivityWebView) hostActivity).enableRefreshLayout();
        }

        // Both callbacks reset back-key listening and the refresh setting for each navigation, and
        // hide the host's right navigation button.
        AgentWebViewClient webClient = new AgentWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                listenBackPress = false;
                hideNavRightButton();
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(refreshEnabled);
                }
                if (agentWeb == null || agentWeb.getWebCreator() == null) {
                    return;
                }
                FrameLayout webLayout = agentWeb.getWebCreator().getWebParentLayout();
                if (webLayout == null) {
                    return;
                }
                // The Boolean tag records whether the error overlay is attached; a finished load
                // removes it and marks it detached, so showErrorView can add it again later.
                if (errorView != null && errorView.getTag() != null && (boolean) errorView.getTag()) {
                    errorView.setTag(false);
                    webLayout.removeView(errorView);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                listenBackPress = false;
                hideNavRightButton();
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(refreshEnabled);
                }
            }
        };

        ITitleBar titleBar = null;
        if (hostActivity instanceof ITitleBar) {
            titleBar = (ITitleBar) hostActivity;
        }

        // Built before AgentWeb, because createAgentWeb takes it as the page's bridge to this
        // fragment.
        webLifecycle = new WebJsBridge(hostActivity, this, this);

        IWebViewTaskManager jumpManager = null;
        if (!TextUtils.isEmpty(url)) {
            // A task manager is attached only when the URL matches a known jump task; otherwise
            // null is passed.
            JumpTaskEntity jumpTaskEntity = TaskServiceProxy.getJumpTaskByUrl(url);
            if (jumpTaskEntity != null) {
                jumpManager = TaskServiceProxy.obtainWebViewTaskManager(getActivity(), url, jumpTaskEntity);
            }
        }

        try {
            // createBridgeWebView returns null by default and shouldUseDefaultSettings returns
            // true; subclasses can override either one to change how the view is built.
            agentWeb = JsBridgeHelper.createAgentWeb(
                    webLifecycle,
                    getActivity(),
                    refreshLayout,
                    url,
                    titleBar,
                    webClient,
                    null,
                    jumpManager,
                    createBridgeWebView(),
                    shouldUseDefaultSettings());
            if (agentWeb != null && agentWeb.getWebCreator() != null) {
                webView = agentWeb.getWebCreator().getWebView();

                if (webView != null) {
                    // Transparent, so the page and its parent show what lies
                    // behind them.
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    ViewParent parent = webView.getParent();
                    if (parent != null) {
                        ((View) parent).setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Needs the host to be a BaseActivity; a failed cast is caught below and shows
                    // the creation-failed toast.
                    CmGameJsBridge cmGameJsBridge = new CmGameJsBridge((BaseActivity) hostActivity, webView);
                    cmGameJsBridge.setExtraData(extraData);
                    // The page can then reach these objects as GameJs and RewardVideo.
                    webView.addJavascriptInterface(cmGameJsBridge, "GameJs");

                    rewardVideoJs = new RewardVideoJsBridge(webView);
                    webView.addJavascriptInterface(rewardVideoJs, "RewardVideo");
                    // Subclass hook, run only when the web view exists and both interfaces are
                    // added.
                    onWebViewInitialized();
                }
            }
        } catch (Exception e) {
            // On any failure the user sees a toast, and the refresh layout is still set up below.
            e.printStackTrace();
            ToastUtils.showToast(hostActivity, R.string.webView_fragment_create_webView_fail_hint);
        }
        initRefreshLayout();
    }

    /**
     * Passed to createAgentWeb; subclasses can return false.
     */
    public boolean shouldUseDefaultSettings() {
        return true;
    }

    /**
     * Called once the page's web view is made and its bridges are added.
     */
    protected void onWebViewInitialized() {
    }

    protected boolean isWebViewAvailable() {
        return webView != null;
    }

    /**
     * Returning null leaves the choice of WebView to JsBridgeHelper.createAgentWeb.
     */
    protected BridgeWebView createBridgeWebView() {
        return null;
    }

    /**
     * Subclass hook run after each pull-to-refresh, whichever refresh path was taken.
     */
    protected void onPageRefresh() {
    }

    @Override
    public String getHiddenChangeParameter() {
        return hiddenChangeParameter;
    }

    @Override
    public void setHiddenChangeParameter(HiddenChangeBean bean, String changeEventName) {
        // Only the event name is kept; the bean argument is not stored.
        this.hiddenChangeParameter = changeEventName;
    }

    @Override
    public void setWebViewGestureControl(WebViewGestureControl gestureControl) {
        // Ignored while a refresh is running, so the page cannot change the gesture in
        // mid-refresh.
        if (gestureControl == null || refreshLayout == null || refreshLayout.isRefreshing()) {
            return;
        }
        refreshLayout.setEnabled(gestureControl.enableRefresh());
        // A null method here sends later pulls back to a plain reload.
        refreshNotificationMethod = gestureControl.getRefreshNotificationMethod();
    }

    @Override
    public void showErrorView() {

        // Adds a network-error overlay above the web view, inside the web view's parent layout.
        if (agentWeb == null || agentWeb.getWebCreator() == null) {
            return;
        }
        FrameLayout webLayout = agentWeb.getWebCreator().getWebParentLayout();
        if (webLayout == null) {
            return;
        }
        if (errorView == null) {
            // Inflated lazily on first use and then reused for every later error.
            errorView = LayoutInflater.from(getContext()).inflate(R.layout.common_network_disable_layout, null);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap reloads the current page and sends a statistics event with the user
                    // type and URL; the overlay stays until onPageFinished removes it.
                    if (agentWeb != null && agentWeb.getWebCreator() != null) {
                        webView = agentWeb.getWebCreator().getWebView();
                        if (webView != null) {
                            webView.reload();
                            String url = "";
                            if (webView != null) {
                                url = webView.getUrl();
                            }
                            Map<String, String> extPro = new HashMap<>();
                            extPro.put("usertype", UserService.getInstance().getUserType());
                            extPro.put("url", url);
                            Statistics.create().module("dwym").page("dwym")
                                    .location("sx")
                                    .sid(UserService.getInstance().getUserType() + "+" + url).event("dj")
                                    .extendProp(extPro).send();
                        }
                    }
                }
            });
        }
        // The Boolean tag stops the overlay from being added twice while it is already attached.
        if (errorView.getTag() == null || !(boolean) errorView.getTag()) {
            errorView.setTag(true);
            int index = -1;
            if (webView != null) {
                // Inserting at index + 1 draws the overlay above the web view. For example, with
                // the web view at child 0 the overlay goes to child 1; if the web view is not
                // found, it is appended last.
                index = webLayout.indexOfChild(webView);
            }
            try {
                if (index != -1) {
                    //后添加上去，为了显示到网页上面
                    webLayout.addView(errorView, index + 1);
                } else {
                    webLayout.addView(errorView);
                }
                String url = "";
                if (webView != null) {
                    url = webView.getUrl();
                }
                Map<String, String> extPro = new HashMap<>();
                extPro.put("usertype", UserService.getInstance().getUserType());
                extPro.put("url", url);
                Statistics.create().module("dwym").page("dwym").sid(UserService.getInstance().getUserType() + "+" + url)
                        .event("bg").extendProp(extPro).send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void syncBackPressEvent(boolean isBackPress) {
        // The type field is 1 for a real back-key press and 2 otherwise, sent with code 200 to the
        // page's "backHandle".
        Map<String, Object> data = new HashMap<>();
        data.put("code", 200);
        data.put("type", isBackPress ? 1 : 2);
        JsBridgeHelper.callJs(agentWeb, "backHandle", JsonUtils.toJsonOrNull(data), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDownloadProgress(DownloadProgressEvent event) {
        if (agentWeb == null || event == null) {
            return;
        }
        // Both download events are serialised whole and sent to the same "downloadProgress"
        // handler.
        String str = JsonUtils.toJsonOrNull(event);
        JsBridgeHelper.callJs(agentWeb, "downloadProgress", str, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDownloadStatusProgress(DownloadStatusProgressEvent event) {
        if (agentWeb == null || event == null) {
            return;
        }
        String str = JsonUtils.toJsonOrNull(event);
        JsBridgeHelper.callJs(agentWeb, "downloadProgress", str, null);
    }

    /**
     * Always reloads directly, ignoring refreshNotificationMethod, unlike reloadPage.
     */
    public void reload(){
        if (webView!=null){
            webView.reload();
        }
    }

    /**
     * Created in onViewCreated and null before then or when creation failed, so every caller
     * checks it.
     */
    private RewardVideoJsBridge rewardVideoJs;
}
