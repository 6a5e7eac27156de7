/*
 * Holds the browser page's views and hands their running to a WebUiManager, which is created in
 * onViewCreated once the layout is inflated. The start URL travels in the fragment arguments set
 * by newInstance and is loaded right after the bottom bar is set up. Resume, pause, configuration
 * change, back press and destroy are forwarded to the manager, and activity results and the final
 * teardown go to the shared WebFrameController. Each forward is skipped while the manager or the
 * activity is absent. The view getters look their view up in the inflated root on every call and
 * give null before onCreateView has run.
 */
package com.veltetor.browser.webpage;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.veltetor.browser.R;
import com.veltetor.browser.bottombar.BottomNavBarLayout;
import com.veltetor.browser.progress.NumberProgressBar;
import com.veltetor.browser.webframe.WebFrameController;

/**
 * The web page's views (address bar container, load bar, WebView container, black-page cover,
 * bottom bar, menu container); WebUiManager runs them over the tabs of WebFrameController.
 */
public class BrowserWebFragment extends Fragment {
    /**
     * Key under which newInstance stores the start URL and onViewCreated reads it back.
     */
    private static final String ARG_URL = "url";

    /**
     * Set in onCreateView; the view getters read from it and give null until then.
     */
    private View rootView;
    /**
     * Created only in onViewCreated, so every forwarding method below checks it for null, and
     * calls made before the view exists do nothing.
     */
    private WebUiManager webUiManager;

    /**
     * The URL goes into the arguments bundle rather than a field, so the framework hands it back
     * when it recreates the fragment; a null or empty URL is kept here but later dropped by
     * loadUrl.
     */
    public static BrowserWebFragment newInstance(String url) {
        BrowserWebFragment fragment = new BrowserWebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_browser_web, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager must exist before the loadUrl call below, since loadUrl drops any URL while
        // the manager is null.
        webUiManager = new WebUiManager(this);
        webUiManager.initBottomBar(view.findViewById(R.id.bottom_bar_forward));
        // Arguments are absent when the fragment was built without newInstance; the null URL then
        // passes through and is ignored.
        loadUrl(getArguments() == null ? null : getArguments().getString(ARG_URL));
    }

    /**
     * Drops a null or empty URL, and also any URL given before onViewCreated; nothing is queued
     * for later.
     */
    public void loadUrl(String url) {
        if (webUiManager != null && !TextUtils.isEmpty(url)) {
            webUiManager.loadUrl(url);
        }
    }

    /**
     * True only when the manager took the back press; false, including before the view exists,
     * leaves the press to the caller.
     */
    public boolean onBackPressed() {
        return webUiManager != null && webUiManager.onBackPressed();
    }

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webUiManager != null) {
            webUiManager.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Package-private hook for the host activity: results go to the shared controller, not to the
     * manager, and are dropped while the fragment has no activity.
     */
    void onHostActivityResult(int requestCode, int resultCode, Intent data) {
        if (getActivity() != null) {
            WebFrameController.getInstance(getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webUiManager != null) {
            webUiManager.onHostResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webUiManager != null) {
            webUiManager.onHostPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webUiManager != null) {
            webUiManager.resetToolbar();
        }
        // The shared controller is torn down only when the host activity is finishing, so a
        // fragment destroyed while its activity lives on leaves it intact; the toolbar reset above
        // runs in both cases.
        if (getActivity() != null && getActivity().isFinishing()) {
            WebFrameController.getInstance(getActivity()).onDestroy();
        }
    }

    public WebUiManager getWebUiManager() {
        return webUiManager;
    }

    public RelativeLayout getRootLayout() {
        return rootView == null ? null : (RelativeLayout) rootView.findViewById(R.id.browser_root_layout);
    }

    public FrameLayout getWebContainer() {
        return rootView == null ? null : (FrameLayout) rootView.findViewById(R.id.browser_webview_container);
    }

    public FrameLayout getRootContainer() {
        return (FrameLayout) rootView;
    }

    public BottomNavBarLayout getBottomNavBar() {
        return rootView == null ? null : (BottomNavBarLayout) rootView.findViewById(R.id.bottom_nav_bar);
    }

    /** The top part of the page (address bar and load bar), hidden in full screen. */
    public View getToolbarView() {
        return rootView == null ? null : rootView.findViewById(R.id.browser_toolbar);
    }

    /** This browser has no home page of its own. */
    public View getHomeView() {
        return null;
    }

    public NumberProgressBar getProgressBar() {
        return rootView == null ? null : (NumberProgressBar) rootView.findViewById(R.id.browser_progress_bar);
    }

    /** Covers the page with the blacklist notice. */
    public void setBlackPageVisible(boolean visible) {
        // Looked up on each call; before the layout exists, or if the layout has no such view, the
        // call does nothing.
        View blackPage = rootView == null ? null : rootView.findViewById(R.id.browser_black_page);
        if (blackPage != null) {
            blackPage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
