/*
 * A web view fragment used as one immersive window: it starts hidden, waits for the page to report
 * its load result through a JavaScript bridge callback, and closes itself if no result arrives
 * within five seconds. A successful report posts a loaded event. A failed report, or a close
 * request from the page, asks the owning controller to close the window, which removes the
 * fragment and posts a removal event. attach supplies the window key and the controller and must
 * be called before the fragment is added.
 */
package com.beltemex.h5window.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alneria.util.CommonLogger;
import com.alneria.util.EventBusHelper;
import com.just.agentweb.AgentWeb;
import com.zensanor.commonlib.utils.ContextUtils;
import com.beltemex.event.WindowLoadedEvent;
import com.beltemex.event.WindowRemovedEvent;
import com.beltemex.h5window.WindowRegistry;
import com.beltemex.h5window.callback.ImmersiveWinJsCallBack;
import com.beltemex.h5window.controller.WindowController;
import com.beltemex.webview.WebViewFragment;
import com.beltemex.webview.agentweb.WebJsBridge;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ImmersiveWinFragment extends WebViewFragment {
    private static final String TAG2 = "ImmersiveWinFragment";
    private String windowKey;
    private WindowController controller;
    /**
     * Pending five-second timeout; disposed and nulled once the page reports a result, and
     * disposed again in onDestroy so it cannot fire after the fragment is gone.
     */
    private Disposable timeoutDisposable;

    /**
     * Stores the subscription so a load result or onDestroy can cancel it; the tick is observed on
     * the main thread, where requestClose commits the fragment removal.
     */
    private void scheduleTimeout() {
        // 五秒内H5未回报加载结果则关闭窗口
        timeoutDisposable = Observable.timer(5L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    CommonLogger.logDebugWithTag(TAG2, "到达五秒超时,关闭界面!" + windowKey);
                    if (!ContextUtils.checkContext(getActivity())) {
                        return;
                    }
                    requestClose();
                });
    }

    /**
     * Stores the URL in the fragment arguments under "webview_url"; attach still has to be called
     * before the fragment is used.
     */
    public static ImmersiveWinFragment newInstance2(String url) {
        ImmersiveWinFragment fragment = new ImmersiveWinFragment();
        Bundle args = new Bundle();
        args.putString("webview_url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean shouldUseDefaultSettings() {
        return false;
    }

    private ImmersiveWinJsCallBack createJsCallBack() {
        return new ImmersiveWinJsCallBack() {
            @Override
            public void closeWindow(String value) {
                CommonLogger.logDebugWithTag(TAG2, "H5通知客户端关闭界面:" + value);
                if (!ContextUtils.checkContext(getActivity())) {
                    return;
                }
                requestClose();
            }

            @Override
            public void sendWindowLoadResult(String v, boolean isSuccess) {
                CommonLogger.logDebugWithTag(TAG2, "H5通知客户端界面家在结果:" + v + " result:" + isSuccess);
                if (!ContextUtils.checkContext(getActivity())) {
                    return;
                }
                // Any report, success or not, cancels the timeout so the timer cannot close the
                // window afterwards.
                if (timeoutDisposable != null) {
                    timeoutDisposable.dispose();
                    timeoutDisposable = null;
                }
                if (isSuccess) {
                    postLoadedEvent();
                } else {
                    requestClose();
                }


            }
        };
    }

    public void postRemovedEvent() {
        EventBusHelper.postEvent(new WindowRemovedEvent(windowKey));
    }

    /**
     * Does nothing when attach found no controller, for example when the activity key was empty or
     * not registered.
     */
    public void requestClose() {

        if (controller != null) {
            controller.closeWindow(windowKey);
        }
    }

    public String getKey() {
        return windowKey;
    }

    public void showLayout() {
        FrameLayout parentLayout = getParentLayout();
        if (parentLayout != null) {
            parentLayout.setVisibility(View.VISIBLE);
        }
    }

    public void postLoadedEvent() {
        EventBusHelper.postEvent(new WindowLoadedEvent(windowKey));
    }

    /**
     * Null until the AgentWeb instance and its web creator exist, so showLayout and the hiding in
     * onViewCreated are skipped before then.
     */
    public FrameLayout getParentLayout() {
        AgentWeb web = agentWeb;
        if (web != null && web.getWebCreator() != null) {
            return agentWeb.getWebCreator().getWebParentLayout();
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.refreshEnabled = false;
    }

    @Override
    public void onDestroy() {
        // The callback is cleared so the page can no longer reach this fragment once it is
        // destroyed.
        WebJsBridge bridge = webLifecycle;
        if (bridge != null) {
            bridge.setImmersiveWinCallBack(null);
        }
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebJsBridge bridge = webLifecycle;
        if (bridge != null) {
            bridge.setImmersiveWinCallBack(createJsCallBack());
        }
        // Stays hidden until the controller's revealWindow calls showLayout.
        FrameLayout parentLayout = getParentLayout();
        if (parentLayout != null) {
            parentLayout.setVisibility(View.GONE);
        }
        //开启定时5秒的超时
        scheduleTimeout();
    }

    /**
     * Sets the window key used in events and tags, and looks up the controller registered for the
     * activity key; with an empty key the controller stays unset.
     */
    public void attach(String activityKey, String windowKey) {
        this.windowKey = windowKey;
        if (!TextUtils.isEmpty(activityKey)) {
            controller = WindowRegistry.lookup(activityKey);
        }
    }
}
