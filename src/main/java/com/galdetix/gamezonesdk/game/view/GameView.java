/*
 * Hosts a GameWebView inside a pull-to-refresh layout and loads pages through AgentWeb.
 * Construction builds the colored refresh header, the XBridge and the web view; loadUrl then
 * registers the bridge handler and wires AgentWeb's clients. Page and progress events reach the
 * public callback field through two private adapters. After release the methods that read the
 * bridge or web view do nothing.
 */
package com.galdetix.gamezonesdk.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.zensanor.xbridge.XBridge;
import com.galdetix.fasth5.FastH5WebViewClientWrap;
import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.util.DensityUtils;
import com.galdetix.gamezonesdk.util.StatUtil;
import com.galdetix.gamezonesdk.GameSdkManager;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.UIConfig;
import com.galdetix.gamezonesdk.callback.WebViewCallback;
import com.galdetix.gamezonesdk.game.json.BridgeJsonProcessor;
import com.galdetix.gamezonesdk.game.js.JSCallJavaAction;
import com.galdetix.gamezonesdk.game.js.JsBridgeHandler;
import com.galdetix.gamezonesdk.game.webview.CustomBridgeWebViewClient;
import com.galdetix.gamezonesdk.game.webview.CustomWebChromeClient;
import com.galdetix.gamezonesdk.game.webview.GameUIController;
import com.galdetix.gamezonesdk.game.webview.GameWebSettings;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.telnelor.ui.refreshlayout.BallPulseHeader;
import com.telnelor.ui.refreshlayout.UIRefreshLayout;

public class GameView extends UIRefreshLayout {

    private XBridge bridge;
    private GameWebView webView;
    /**
     * May be null or replaced at any time; each forwarded event checks it when the event arrives.
     */
    public WebViewCallback callback;
    /**
     * In dp; stays 0 unless the UI config gives a positive value.
     */
    private int headerTopMargin;
    /**
     * Only the two-argument constructor sets this, and it does so before initView reads it; every
     * other constructor leaves it false.
     */
    private boolean useHeaderMargin;

    private CustomBridgeWebViewClient.WebViewClientCallBack bridgeCallback = new CustomBridgeWebViewClient.WebViewClientCallBack() {
        @Override
        public void onPageError() {
            if (callback != null) {
                callback.onPageError();
            }
        }

        @Override
        public void onPageFinished() {
            // Ends any running pull-to-refresh animation before the host hears that the page has
            // finished.
            finishRefresh();
            if (callback != null) {
                callback.onPageFinished();
            }
        }

        @Override
        public void onPageStart() {
            if (callback != null) {
                callback.onPageStart();
            }
        }
    };

    private CustomWebChromeClient.WebChromeClientCallback chromeCallback = new CustomWebChromeClient.WebChromeClientCallback() {
        @Override
        public void onProgressChanged(int newProgress) {
            if (callback != null) {
                callback.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceiveTitle(String title) {
            if (callback != null) {
                callback.onReceiveTitle(title);
            }
        }
    };

    /**
     * Opaque ARGB fallback used for both the header and the progress bar.
     */
    private static final int DEFAULT_COLOR = 0xFFFF5140;

    public GameView(Context context) {
        super(context);
        initView();
    }

    public GameView(Context context, boolean useHeaderMargin) {
        super(context);
        this.useHeaderMargin = useHeaderMargin;
        initView();
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * A configured color of 0 counts as unset, so it falls back to DEFAULT_COLOR, as does a
     * missing config.
     */
    private int getHeaderColor() {
        UIConfig config = GameSDKConfig.getUiConfig();
        if (config != null && config.getHeaderColor() != 0) {
            return config.getHeaderColor();
        }
        return DEFAULT_COLOR;
    }

    private int getWebViewProgressColor() {
        UIConfig config = GameSDKConfig.getUiConfig();
        if (config != null && config.getWebViewProgressColor() != 0) {
            return config.getWebViewProgressColor();
        }
        return DEFAULT_COLOR;
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        int headerColor = getHeaderColor();
        final BallPulseHeader header = new BallPulseHeader(getContext());
        UIConfig config = GameSDKConfig.getUiConfig();
        if (config != null && config.getHeaderTopMargin() > 0) {
            headerTopMargin = config.getHeaderTopMargin();
        }
        if (useHeaderMargin && headerTopMargin > 0) {
            // Posted so it runs after layout, when getHeight is known; e.g. a 20 dp margin makes
            // the height the measured height plus dp2px(20), with a top margin of dp2px(10).
            header.post(new Runnable() {
                @Override
                public void run() {
                    if (header != null) {
                        ViewGroup.LayoutParams lp = header.getLayoutParams();
                        if (lp != null) {
                            lp.height = header.getHeight() + DensityUtils.dp2px(headerTopMargin);
                            // The top margin is applied only when the parent gives margin-capable
                            // params; the height change applies either way.
                            if (lp instanceof ViewGroup.MarginLayoutParams) {
                                ((ViewGroup.MarginLayoutParams) lp).topMargin = DensityUtils.dp2px(headerTopMargin / 2f);
                            }
                            header.setLayoutParams(lp);
                        }
                    }
                }
            });
        }
        String refreshText = getResources().getString(R.string.game_sdk_refresh_success);
        header.setSuccessText(refreshText, headerColor);
        header.setNormalColor(headerColor);
        header.setAnimatingColor(headerColor);
        setRefreshHeader(header);
        // Pull-to-refresh starts disabled, so the listener below fires only after refresh is
        // enabled.
        setEnableOverScrollDrag(false);
        setEnableRefresh(false);
        bridge = new XBridge();
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                StatUtil.onEvent("pulldown_refresh");
                // A refresh that happens after release only records the stat event.
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        // The single web view is created here and reused by setupBridge and loadUrl, so the bridge
        // handler and AgentWeb both act on the same instance.
        webView = new GameWebView(getContext());
        webView.addJavascriptInterface(new Object() {

        }, "Game2345Series");
    }

    /**
     * Does nothing without an action, or after release has cleared the bridge.
     */
    private void setupBridge(JSCallJavaAction action) {
        if (action != null && bridge != null) {
            bridge.setJsonProcessor(new BridgeJsonProcessor());
            bridge.enableDebug(GameSdkManager.isDebug());
            bridge.registerHandler(webView, new JsBridgeHandler(action));
            // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            }
        }
    }

    public GameWebView getWebView() {
        return webView;
    }

    /**
     * Passes visibility changes to the bridge; has no effect after release.
     */
    public void setBridgeVisible(boolean visible) {
        if (bridge != null) {
            bridge.onVisibleChanged(visible);
        }
    }

    /**
     * Only drops the references; getWebView returns null afterwards.
     */
    public void release() {
        webView = null;
        bridge = null;
    }

    /**
     * Returns null, without touching the bridge, when the url is empty or there is no builder.
     * Otherwise it registers the bridge, attaches the web view to this layout at full size, and
     * chains the page client (FastH5WebViewClientWrap around CustomBridgeWebViewClient, reporting
     * to bridgeCallback) and the chrome client (reporting to chromeCallback). One GameWebSettings
     * instance serves both the web settings and the UI controller. The AgentWeb is returned after
     * go(url) has started loading.
     */
    public AgentWeb loadUrl(AgentWeb.AgentBuilder builder,
                            String url,
                            JSCallJavaAction action) {
        if (TextUtils.isEmpty(url) || builder == null) {
            return null;
        }
        setupBridge(action);
        GameWebSettings settings = new GameWebSettings();
        return builder.setAgentWebParent(this,
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(getWebViewProgressColor())
            .setWebViewClient(new FastH5WebViewClientWrap(
                new CustomBridgeWebViewClient(
                    webView,
                    bridgeCallback)))
            .setWebChromeClient(new CustomWebChromeClient(chromeCallback))
            .setWebView(webView)
            .interceptUnkownUrl()
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
            .setAgentWebWebSettings(settings)
            .setAgentWebUIController(new GameUIController(settings))
            .setMainFrameErrorView(R.layout.game_sdk_main_frame_error, R.id.game_sdk_root_view)
            .setPermissionInterceptor(new PermissionInterceptor() {
                @Override
                public boolean intercept(String url, String[] permissions, String action) {
                    //授权拦截
                    return true;
                }
            })
            .createAgentWeb()
            .ready()
            .go(url);
    }
}
