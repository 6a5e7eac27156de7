/*
 * Keeps a recommend view embedded in a ScrollerWebView and exchanges its height with the web page
 * and with an IRecommendTask. init asks RecommendApi for the view only when the user is logged in
 * and cloudEnabled is set. RecommendNotifier and MeasureRunnable then fill state and viewHeight.
 * Two gates decide delivery: state becomes 2 when the view load ends, and ready becomes 2 when the
 * page loads. The page gets onRecommendInfo only if the load ended first. The task gets
 * responseRecommendTaskViewInfo only if the page loaded first, so whichever finishes second
 * delivers the height.
 */
package com.beltemex.main.task.recommend;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.alneria.util.CommonLogger;
import com.just.agentweb.AgentWeb;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.UIUtils;
import com.galdetix.business.task.CloudAtlasTask;
import com.galdetix.business.task.recommend.RecommendApi;
import com.beltemex.absservice.service.UserService;
import com.beltemex.webview.agentweb.helper.JsBridgeHelper;
import com.beltemex.widget.ScrollerWebView;

import org.json.JSONObject;

/**
 * Describe:
 * 内投管理类
 */
public class RecommendTaskManager {
    /**
     * Static, so it is shared by every instance. While false, init hides the view and requests
     * nothing.
     */
    public static boolean cloudEnabled = false;
    private static final String TAG = "RecommendTask";
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATUS_READY = 2;
    /**
     * Set to 1 when the view is requested and to 2 by RecommendNotifier. It is compared through
     * isStatusReady.
     */
    int state = STATE_IDLE;
    int viewHeight = 0;
    private static final int HEIGHT_HIDDEN = 0;
    private static final int HEIGHT_VISIBLE = 1;

    /**
     * Only markReady changes this, and nothing in this class resets it.
     */
    private int ready = STATE_IDLE;

    View recommendView;
    /**
     * The no-argument Handler binds to the creating thread's looper, so the manager must be built
     * on a looper thread.
     */
    Handler handler = new Handler();

    public View getRecommendView() {
        return recommendView;
    }

    public void onWebPageLoaded(AgentWeb agentWeb) {
        markReady();
        if (!isStatusReady(state)) {
            return;
        }
        // Any positive height counts as visible (status 1); zero sends status 0.
        int status = viewHeight > 0 ? HEIGHT_VISIBLE:HEIGHT_HIDDEN;
        sendRecommendInfo(agentWeb,status,viewHeight);
    }

    public void sendRecommendInfo(AgentWeb agentWeb,int status, int height) {
        CommonLogger.logDebugWithTag(TAG, "responseRecommendTaskViewInfo -> [height:" + height
                + ", status:" + status + "]");
        try {
            JSONObject jsonObject = new JSONObject();
            // The height is converted from pixels to dp before it is sent. JSON or bridge failures
            // are only printed.
            jsonObject.put("height", UIUtils.px2dip(CommonUtil.getApplication(), height));
            jsonObject.put("status", status);
            JsBridgeHelper.callJs(agentWeb, "onRecommendInfo", jsonObject.toString(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetWebLayout(ScrollerWebView webView){
        if (webView != null){
            webView.removeRecommendView();
        }
    }

    /**
     * The checks run in order. Logging out resets state and height. A disabled cloud only drops
     * the view. An existing view makes repeat calls return without a new request.
     */
    public void init(Activity activity,IRecommendTask recommendTask){
        CommonLogger.logDebugWithTag(TAG, "init");
        if (!ContextUtils.checkActivity(activity)){
            return;
        }
        //未登录情况下不请求内投，并隐藏以前已经在展示的内投View
        if (!UserService.isLogin()){
            CommonLogger.logDebugWithTag(TAG, "user not login, clear recommendView");
            clearTaskView(recommendTask);
            recommendView = null;
            state = STATE_IDLE;
            viewHeight = 0;
            return;
        }
        //内投未开启展示任务情况下，隐藏内投View，不请求View
        if (!cloudEnabled){
            CommonLogger.logDebugWithTag(TAG, "cloud close");
            clearTaskView(recommendTask);
            recommendView = null;
            return;
        }
        if (recommendView != null){
            CommonLogger.logDebugWithTag(TAG, "had init");
            return;
        }
        RecommendApi recommendApi = CloudAtlasTask.getRecommendApi();
        if (recommendApi != null) {
            // State is set to 1 before the request. If no API is available, state and view stay as
            // they were.
            state = STATE_LOADED;
            recommendView = recommendApi.getRecommendTaskView(activity, new RecommendNotifier(this,recommendTask), null);
        }
    }

    private void clearTaskView(IRecommendTask recommendTask) {
        if (recommendTask != null){
            recommendTask.hideRecommendTaskView();
        }
    }

    /**
     * Removes a pending MeasureRunnable. With the handler gone, later successes measure nothing.
     */
    public void release(){
        recommendView = null;
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Status 1 places the view at the given position, with screen width and the stored height. Any
     * other status removes it, and nothing happens before the view exists.
     */
    public void layoutRecommendView(ScrollerWebView webView, int left, int right, int top, int status) {
        CommonLogger.logDebugWithTag(TAG, "onRecommendTaskViewLayout -> [left:" + left
                + ", right:" + right + ", top:" + top + ", status:" + status + "]");

        if (webView != null && recommendView != null) {
            if (status == HEIGHT_VISIBLE) {
                webView.showRecommendView(recommendView, left, right, top, UIUtils.getScreenWidth(), viewHeight, false);
            } else {
                webView.removeRecommendView();
            }
        }
    }

    /**
     * Results are dropped until the page has loaded. onWebPageLoaded then sends them to the page
     * once state is 2.
     */
    final void notifyTaskViewInfo(IRecommendTask recommendTask,int status,int height){
        if (!isStatusReady(ready))
            return;
        if (recommendTask != null) {
            recommendTask.responseRecommendTaskViewInfo(status,height);
        }
    }

    /**
     * An EXACTLY width with an UNSPECIFIED height lets the view report its full content height.
     */
    final void measureView(View v) {
        if (v == null) {
            return;
        }
        // Measured at the screen width it is shown at, with the height left unspecified.
        v.measure(View.MeasureSpec.makeMeasureSpec(UIUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public void markReady(){
        ready = STATUS_READY;
    }

    /**
     * The parameter shadows the field, so this is used with both state and ready.
     */
    public boolean isStatusReady(int ready){
        return ready == STATUS_READY;
    }

}
