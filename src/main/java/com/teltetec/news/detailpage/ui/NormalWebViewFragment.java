/*
 * Hosts a plain web page inside a detail screen: the fragment builds a BrowserWebView in code,
 * attaches a JS bridge when arguments exist, and loads the URL from its arguments once the view
 * exists. WebView callbacks drive a shared progress bar and an error page. Page start checks
 * connectivity and either shows the error page or starts the bar. Progress changes and page finish
 * push values onto a 0–1000 scale, and page finish hides the error page unless the user has not
 * yet retried. Each UI update first checks that the host activity is still alive, and calls from
 * other threads are posted to the main thread.
 */
package com.teltetec.news.detailpage.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alneria.util.ImmersionBarHelper;
import com.alneria.util.ToastUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.beltemex.R;
import com.beltemex.utils.ActivityTransitionUtil;
import com.beltemex.utils.ResourceUtils;
import com.teltetec.webview.BrowserWebView;
import com.beltemex.webview.CommonJsBridge;
import com.beltemex.webview.WebViewSettingsInitializer;
import com.teltetec.news.detailpage.ProgressChangeListener;
import com.teltetec.news.detailpage.widget.NewsProgressBar;
import com.teltetec.news.list.model.NewsListDataHelper;
import com.teltetec.news.list.weight.ErrorPageView;

public class NormalWebViewFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read in onCreateView (media id) and onViewCreated
     * (URL).
     */
    public static final String URL_KEY = "key_normal_web_view_url";
    public static final String MEDIA_ID_KEY = "key_normal_web_view_media_id";
    public View rootView;
    //ProgressBar
    private NewsProgressBar progressBar;
    //webView
    private BrowserWebView webView;
    //WebView容器
    private FrameLayout webViewContainer;
    //返回键
    private ImageView backButton;
    //关闭图标
    private ImageView closeButton;
    //标题
    private TextView titleView;
    /**
     * Set whenever showErrorPage runs and cleared only by a refresh tap in onClick. While it is
     * true, a page that finishes loading does not hide the error page, so an offline start stays
     * on the error page until the user retries.
     */
    private boolean errorPageShown;
    //刷新按钮
    private TextView refreshTextView;
    private ErrorPageView errorPageView;
    private RelativeLayout detailRootLayout;

    /**
     * Lets the progress bar poll the current load progress on the same scale it is sent in. For
     * example, a WebView progress of 45 is reported as 450; before a WebView exists it reports 0.
     */
    private ProgressChangeListener progressListener = new ProgressChangeListener() {
        @Override
        public int getWebViewLoadingProgress() {
            if (webView != null) {
                return webView.getProgress() * 10;
            }
            return 0;
        }
    };

    /**
     * Page start runs the connectivity check and page finish completes the bar. On any SSL error
     * the load is cancelled, so pages with certificate problems do not display.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            handlePageFinished(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            checkNetwork();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (handler != null) {
                handler.cancel();
            }
        }
    };

    /**
     * A null view means there is nothing to update; the bar is still completed even when the error
     * page stays visible.
     */
    private void handlePageFinished(WebView view) {
        if (view == null) {
            return;
        }
        if (!errorPageShown) {
            hideErrorPage();
        }
        // The full bar, on the same scale as onProgressChanged.
        updateProgress(NewsProgressBar.MAX_PROGRESS, NewsProgressBar.MSG_PAGE_FINISH);
    }

    /**
     * The toolbar back button walks the WebView history first and closes the whole activity only
     * when there is no page left to go back to.
     */
    private void handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            closeActivity();
        }
    }

    /**
     * The media id feeds the JS bridge and the URL is loaded in onViewCreated; an empty or missing
     * URL makes the fragment close its activity.
     */
    public static NormalWebViewFragment newInstance(String mediaId, String url) {
        Bundle args = new Bundle();
        args.putString(NormalWebViewFragment.URL_KEY, url);
        args.putString(NormalWebViewFragment.MEDIA_ID_KEY, mediaId);
        NormalWebViewFragment fragment = new NormalWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called on every page start, including reloads and in-page navigations. A value of 1 gives
     * the bar a visible start before the first real progress event arrives.
     */
    private void checkNetwork() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showErrorPage();
        } else {
            updateProgress(1, NewsProgressBar.MSG_PAGE_START);
        }

    }

    /**
     * Supplies the fallback video poster, forwards progress on the tenfold scale and copies the
     * page title into the toolbar.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Nullable
        @Override
        public Bitmap getDefaultVideoPoster() {
            // When the WebView has no poster of its own, a bundled drawable is decoded on each
            // call rather than cached.
            if (super.getDefaultVideoPoster() == null) {
                return BitmapFactory.decodeResource(CommonUtil.getApplication().getResources(),
                        R.drawable.news2345_media_video_poster);
            } else {
                return super.getDefaultVideoPoster();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The type argument tells the bar which event sent the value (page start, page
            // finish or progress change).
            updateProgress(10 * newProgress, NewsProgressBar.MSG_PROGRESS_CHANGE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            onReceiveTitle(title);
        }
    };

    /**
     * True once the fragment is detached or its activity is finishing; every UI update checks this
     * so that late WebView callbacks do not touch a dying screen.
     */
    private boolean hasFinish() {
        return getActivity() == null || getActivity().isFinishing();
    }

    private void onHideErrorPage() {
        if (hasFinish()) {
            return;
        }
        if (errorPageView != null) {
            errorPageView.setVisibility(View.GONE);
        }
    }

    /**
     * If the error page is already showing, the user gets a "no network" toast instead, so
     * repeated offline attempts still give feedback.
     */
    private void onShowErrorPage() {
        if (hasFinish()) {
            return;
        }
        if (errorPageView != null && errorPageView.getVisibility() == View.VISIBLE) {
            ToastUtils.showToast(CommonUtil.getApplication(),
                    ResourceUtils.getString(R.string.news2345_no_network));
            return;
        } else if (errorPageView != null) {
            errorPageView.setVisibility(View.VISIBLE);
        }

    }

    public void reload() {
        webView.reload();
    }

    /**
     * Value and type are passed to NewsProgressBar unchanged; the type tells it whether this is a
     * start, a change or a finish event.
     */
    public void updateProgress(int value, int type) {
        if (hasFinish()) {
            return;
        }

        if (progressBar != null) {
            progressBar.onProgressEvent(value, type);
        }
    }

    /**
     * The exit transition is overridden right after finish so that closing from the toolbar uses
     * the app's own animation.
     */
    public void closeActivity() {
        if (hasFinish()) {
            return;
        }
        if (getActivity() != null) {
            getActivity().finish();
            ActivityTransitionUtil.overrideExitTransition(getActivity());
        }
    }

    /**
     * Visibility is only changed on the main thread. Off that thread the work is posted to
     * errorPageView, and hasFinish is checked again inside the runnable because the activity may
     * finish before the post runs.
     */
    public void hideErrorPage() {
        if (hasFinish()) {
            return;
        }

        if (isMainThread()) {
            if (errorPageView.getVisibility() == View.VISIBLE) {
                onHideErrorPage();
            }
        } else {
            if (errorPageView != null) {
                errorPageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasFinish()) {
                            return;
                        }
                        if (errorPageView.getVisibility() == View.VISIBLE) {
                            onHideErrorPage();
                        }
                    }
                });
            }

        }
    }


    /**
     * Shared defaults come from WebViewSettingsInitializer first, and the settings below are then
     * applied over them. gb2312 is only the fallback for pages that declare no charset. Media may
     * autoplay without a tap.
     */
    protected void initWebViewSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        new WebViewSettingsInitializer().init(CommonUtil.getApplication(), webView);
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);//自动加载图片
            webSettings.setDefaultTextEncodingName("gb2312");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Failures here, including a missing native WebView library, are logged, and the page
            // then loads without third-party cookies.
            try {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the back press was used to go back in the WebView history. False tells the
     * caller to handle it, for example by closing the screen.
     */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.news2345_img_back) {
            handleBack();
        } else if (id == R.id.close_windows_btn) {
            closeActivity();
        } else if (id == R.id.news2345_live_error_page
                || id == R.id.news2345_tv_refresh) {
            errorPageShown = false;
            reload();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Views are looked up before the WebView is built so that the early return on failure
        // still hands back a full layout.
        rootView = inflater.inflate(R.layout.news2345_fragment_normal_webview, container, false);
        ImmersionBarHelper
                .setStatusBarView(getActivity(), rootView.findViewById(R.id.immersion_bar_news_fragment));
        detailRootLayout = (RelativeLayout) rootView.findViewById(R.id.news2345_detail_root);
        errorPageView = (ErrorPageView) rootView.findViewById(R.id.news2345_live_error_page);
        webViewContainer = (FrameLayout) rootView.findViewById(R.id.news2345_webview_container);
        progressBar = (NewsProgressBar) rootView.findViewById(R.id.news2345_webview_process);
        backButton = (ImageView) rootView.findViewById(R.id.news2345_img_back);
        closeButton = (ImageView) rootView.findViewById(R.id.close_windows_btn);
        titleView = (TextView) rootView.findViewById(R.id.news2345_tv_title);
        refreshTextView = (TextView) rootView.findViewById(R.id.news2345_tv_refresh);
        try {
            // The bridge is attached only when arguments exist and is exposed to page scripts as
            // "StarNewsCommonJsBridge". A missing media id becomes an empty string.
            webView = new BrowserWebView(getActivity());
            Bundle bundle = getArguments();
            if (bundle != null) {
                String mediaId = bundle.getString(MEDIA_ID_KEY, "");
                CommonJsBridge commonJsBridge = new CommonJsBridge(
                        mediaId,
                        getActivity(),
                        NewsListDataHelper.newsJsBridge
                );
                commonJsBridge.setWebView(webView);
                webView.addJavascriptInterface(commonJsBridge, "StarNewsCommonJsBridge");
            }
            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(webViewClient);
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().finish();
            }
            return rootView;
        }
        // Settings are applied before the view is attached and before onViewCreated loads the URL,
        // so the first request already uses them.
        initWebViewSettings(webView);
        webViewContainer.addView(webView);
        backButton.setOnClickListener(this);
        errorPageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        refreshTextView.setOnClickListener(this);
        progressBar.setProgressChangeListener(progressListener);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container and its clients are cleared before destroy,
        // so no callback reaches this fragment during teardown. Everything is wrapped in a catch
        // so cleanup problems are only logged.
        try {
            if (webViewContainer != null && webView != null) {
                webViewContainer.removeView(webView);
            }
            if (webView != null) {
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.removeAllViews();
                webView.freeMemory();
                webView.clearCache(false);
                webView.destroy();
            }
            if (progressBar != null) {
                ((ViewGroup) progressBar.getParent()).removeView(progressBar);
                // Nulling the listener stops the bar from reaching this fragment's WebView after
                // reset.
                progressBar.reset();
                progressListener = null;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReceiveTitle(String receivedTitle) {
        if (hasFinish()) {
            return;
        }

        // The title arrives from onReceivedTitle each time the page reports one, so navigations
        // inside the WebView update the toolbar.
        titleView.setText(receivedTitle);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // An empty or missing URL closes the activity. If the WebView failed to build, nothing
            // is loaded.
            String url = bundle.getString(URL_KEY, "");
            if (TextUtils.isEmpty(url)) {
                closeActivity();
            } else if (webView != null) {
                webView.loadUrl(url);
            }
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The flag is set before the thread check, so it is already true even while the visibility
     * change waits in a posted runnable.
     */
    public void showErrorPage() {
        if (hasFinish()) {
            return;
        }
        errorPageShown = true;
        if (isMainThread()) {
            onShowErrorPage();
        } else {
            if (errorPageView != null) {
                errorPageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasFinish()) {
                            return;
                        }
                        onShowErrorPage();
                    }
                });
            }

        }
    }

}
