/*
 * Extends the tab web fragment with a WebView that reports scroll start and stop to MainActivity.
 * It also adds a RecommendTaskManager that lays out a recommend-task view over the page and
 * exchanges data with it through agentWeb. initData stores the host MainActivity and creates the
 * manager. createBridgeWebView relies on that stored activity and returns null when it fails the
 * activity check. The scroll listener and onHiddenChanged share scrollState, so the activity hears
 * each transition once and gets the current state again when the tab is shown.
 */
package com.beltemex.main.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.beltemex.main.activity.MainActivity;
import com.beltemex.main.task.recommend.IRecommendTask;
import com.beltemex.main.task.recommend.RecommendTaskManager;
import com.beltemex.webview.agentweb.helper.JsBridgeHelper;
import com.beltemex.widget.ScrollerWebView;

import java.util.HashMap;
import java.util.Map;

public class TaskWebViewFragment extends TabWebViewFragment implements IRecommendTask {
    private static final int SCROLL_STATE_DEFAULT = 0;
    private static final int SCROLL_STATE_SCROLLING = 1;
    /**
     * Value the scroll listener compares against to mean not scrolling; any other value counts as
     * scrolling.
     */
    private static final int SCROLL_IDLE = 0;
    private static final String LISTEN_SCROLLER_KEY = "listen_webview_scroller";

    RecommendTaskManager recommendTaskHelper;
    ScrollerWebView scrollerWebView;
    private MainActivity activity;
    /**
     * Only a default: loadArguments overwrites it, and getBoolean gives false when the arguments
     * lack the key.
     */
    private boolean listenScroller =  true;
    private int scrollState = SCROLL_STATE_DEFAULT;

    public static TaskWebViewFragment newInstance(int type, String url, String webViewUrlTourist,
                                                  String title, String uniqueTag,
                                                  boolean listenScroller) {
        Bundle args = new Bundle();
        args.putInt("webview_type", type);
        args.putString("webview_url", url);
        args.putString("webview_url_tourist", webViewUrlTourist);
        args.putString("webview_title", title);
        args.putString("uniqueTag", uniqueTag);
        args.putBoolean(LISTEN_SCROLLER_KEY, listenScroller);

        TaskWebViewFragment fragment = new TaskWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 重新加载推荐任务入口
     */
    public void reloadRecommendTask() {
        if (recommendTaskHelper != null) {
            // Hands the current agentWeb to the manager through its page-loaded entry point.
            recommendTaskHelper.onWebPageLoaded(agentWeb);
        }
    }

    @Override
    public void loadArguments() {
        super.loadArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            listenScroller = bundle.getBoolean(LISTEN_SCROLLER_KEY);
        }
    }

    @Override
    protected void onWebViewInitialized() {
        super.onWebViewInitialized();
        if (isWebViewAvailable()) {
            if (recommendTaskHelper != null) {
                // Lays out the recommend view again once the WebView is initialized; skipped when
                // isWebViewAvailable is false.
                recommendTaskHelper.resetWebLayout(scrollerWebView);
            }
        }
    }

    @Override
    public void resumeWeb() {
        super.resumeWeb();
        if (recommendTaskHelper != null) {
            // The manager is initialized again on every resume with the current activity, after
            // the one in initData.
            recommendTaskHelper.init(getActivity(), this);
        }
    }

    public void notifyBackHandle() {
        // Sends {"code":200,"type":1} as JSON to the page's backHandle bridge handler, with no
        // response callback.
        Map<String, Object> map = new HashMap<>(2);
        map.put("code", 200);
        map.put("type", 1);
        JsBridgeHelper.callJs(agentWeb, "backHandle", JsonUtils.toJsonOrNull(map), null);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The cast throws ClassCastException if the host activity is not a MainActivity.
        activity = (MainActivity) getActivity();

        recommendTaskHelper = new RecommendTaskManager();
        recommendTaskHelper.init(activity, this);
    }

    @Override
    protected BridgeWebView createBridgeWebView() {
        if (!ContextUtils.checkActivity(activity)) {
            return null;
        }
        //创建可监听滚动状态的webview
        scrollerWebView = new ScrollerWebView(activity);
        scrollerWebView.setScrollChangeListener(newState -> {
            if (!ContextUtils.checkActivity(activity)) {
                return;
            }
            //如果不需要监听就不执行后边的逻辑
            if (!listenScroller) {
                return;
            }
            // Edge-triggered: the activity is told only on transitions. Example: states 1, 2, 2, 0
            // give one onScrollIdleChanged(false) at the first 1 and one onScrollIdleChanged(true)
            // at the 0.
            if (newState != SCROLL_IDLE) {
                if (scrollState == SCROLL_STATE_DEFAULT) {
                    activity.onScrollIdleChanged(false);
                    scrollState = SCROLL_STATE_SCROLLING;
                }
            } else {
                if (scrollState == SCROLL_STATE_SCROLLING) {
                    activity.onScrollIdleChanged(true);
                    scrollState = SCROLL_STATE_DEFAULT;
                }
            }
        });
        return scrollerWebView;
    }

    @Override
    public void hideRecommendTaskView() {
        // Hides the view by laying it out with zero on all four sides, through the same path as
        // any other padding update.
        updateTaskViewPadding(0, 0, 0, 0);
    }

    public boolean isRecommendTaskShown() {
        // Returns the inherited listenBackPress flag rather than a field of this class.
        return listenBackPress;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recommendTaskHelper != null) {
            // Released after super.onDestroy; the null check covers the case where initData never
            // ran.
            recommendTaskHelper.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Sends the last recorded scroll state to the activity again when the tab is shown; hiding
        // the tab sends nothing.
        if (!hidden) {
            //如果不需要监听就不执行后边的逻辑
            if (!listenScroller) {
                return;
            }
            if (!ContextUtils.checkActivity(activity)) {
                return;
            }
            if (scrollState == SCROLL_STATE_DEFAULT) {
                activity.onScrollIdleChanged(true);
            } else if (scrollState == SCROLL_STATE_SCROLLING) {
                activity.onScrollIdleChanged(false);
            }
        }
    }

    @Override
    public void responseRecommendTaskViewInfo(int left, int top) {
        if (recommendTaskHelper == null) {
            return;
        }
        // Sends the given coordinates to the page through agentWeb; a null manager makes this a
        // no-op.
        recommendTaskHelper.sendRecommendInfo(agentWeb, left, top);
    }

    public void updateTaskViewPadding(int left, int top, int right, int bottom) {
        if (recommendTaskHelper == null) {
            return;
        }
        // Forwards the four values to the manager together with the scroll-aware WebView created
        // in createBridgeWebView.
        recommendTaskHelper.layoutRecommendView(scrollerWebView, left, right, top, bottom);
    }

}
