/*
 * Web tab fragment that chooses between a logged-in URL and a guest URL based on the login state,
 * and switches pages when that state changes. newInstance packs the values into arguments.
 * initData unpacks them through loadArguments and sets the inherited url field once, and
 * currentUrl then records which of the two pages is loaded. The fragment registers with the event
 * bus in onCreate and unregisters in onDestroy, so the login and logout handlers only fire between
 * those calls.
 */
package com.beltemex.main.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alneria.util.EventBusHelper;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.user.LoginEvent;
import com.beltemex.absservice.user.LogoutEvent;
import com.beltemex.webview.WebViewFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabWebViewFragment extends WebViewFragment {
    /**
     * Same key that newInstance and loadArguments use as a literal string for the unique tag.
     */
    public static final String UNIQUE_TAG_KEY = "uniqueTag";
    private static final String TAG = "TabWebViewFragment";

    private int type;
    private String webViewUrl;
    private String currentUrl;
    private String webViewUrlTourist;
    private String title;
    private String uniqueTag;

    public static TabWebViewFragment newInstance(int type, String url, String webViewUrlTourist,
                                                 String title, String uniqueTag) {
        Bundle args = new Bundle();
        args.putInt("webview_type", type);
        args.putString("webview_url", url);
        args.putString("webview_url_tourist", webViewUrlTourist);
        args.putString("webview_title", title);
        args.putString("uniqueTag", uniqueTag);

        TabWebViewFragment fragment = new TabWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty; arguments are read in loadArguments, which initData calls.
     */
    @Override
    public void parseArguments() {

    }

    /**
     * 加载外发传入的参数
     */
    protected void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing type key reads as 0 and missing strings read as null.
            type = bundle.getInt("webview_type");
            webViewUrl = bundle.getString("webview_url");
            webViewUrlTourist = bundle.getString("webview_url_tourist");
            title = bundle.getString("webview_title");
            uniqueTag = bundle.getString("uniqueTag");
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs after super.initData, so the choice below sees whatever the base class put in url,
        // and a non-empty value there is kept as is.
        loadArguments();

        // Example: with a guest URL set and the user logged out, url becomes the guest URL. With
        // no guest URL, the logged-in URL is used whatever the login state.
        if (TextUtils.isEmpty(url)) {
            //如果传入游客模式url为非空
            if (!TextUtils.isEmpty(webViewUrlTourist)) {
                if (UserService.isLogin()) {
                    //A组导入登录态的url
                    url = webViewUrl;
                } else{
                    //B组使用游客模式url
                    url = webViewUrlTourist;
                }
            } else{
                //游客模式url为空，用导入登录态url
                url = webViewUrl;
            }
        }
        // Baseline that loadUrlOfLoginState compares against, so the same page is not loaded
        // twice.
        currentUrl = url;
    }

    /**
     * Login events come in through the inherited handler; its base handling runs first, then the
     * page is chosen again.
     */
    @Override
    public void onUserInfoChanged(LoginEvent event) {
        super.onUserInfoChanged(event);
        loadUrlOfLoginState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        loadUrlOfLoginState();
    }

    /**
     * 登录、退出后按登录态重新选择url（游客模式url非空时），与当前页不同时加载
     */
    private void loadUrlOfLoginState() {
        // With no guest URL both states map to webViewUrl, so there is nothing to switch. A
        // missing WebView also stops here.
        if (TextUtils.isEmpty(webViewUrlTourist) || getWebView() == null) {
            return;
        }
        String chosen = UserService.isLogin() ? webViewUrl : webViewUrlTourist;
        // Example: the user is logged out on the guest page and then logs in. chosen becomes the
        // logged-in URL, which differs from currentUrl, so it is stored in both url and currentUrl
        // and loaded. A repeated event finds them equal and skips the reload.
        if (!TextUtils.equals(chosen, currentUrl)) {
            url = currentUrl = chosen;
            getWebView().loadUrl(chosen);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it onLogout never receives LogoutEvent.
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView webView = getWebView();
        // Below API 21 the WebView is switched to a software layer.
        if (webView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //低于5.0的版本使用软件绘制
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
