/*
 * Web tab for the user's own section that builds its page in a BrowserBridgeWebView. When a
 * RedPacketClickEvent arrives on the main thread, it notifies the page through the JS bridge
 * handler redEnvelopeRewardNotice. Event bus registration comes from the inherited onCreate and
 * onDestroy, so this subscriber is active between those calls.
 */
package com.beltemex.main.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alneria.util.CommonLogger;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.zensanor.commonlib.utils.ContextUtils;
import com.beltemex.event.RedPacketClickEvent;
import com.beltemex.webview.BrowserBridgeWebView;
import com.beltemex.webview.agentweb.helper.JsBridgeHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的模块
 *
 */
public class UserFragment extends TabWebViewFragment {

    private static final String TAG = "UserFragment";

    public static UserFragment newInstance(int type, String url, String webViewUrlTourist,
                                           String title, String uniqueTag) {
        Bundle args = new Bundle();
        args.putInt("webview_type", type);
        args.putString("webview_url", url);
        args.putString("webview_url_tourist", webViewUrlTourist);
        args.putString("webview_title", title);
        args.putString("uniqueTag", uniqueTag);

        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds nothing to the inherited setup; URL selection stays in the parent.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected BridgeWebView createBridgeWebView() {
        return new BrowserBridgeWebView(getActivity());
    }

    /**
     * 新渠道红包接收点击事件
     *
     * @param event RedPacketClickEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewRedPacketReceiveClicked(RedPacketClickEvent event) {
        // The event is dropped when the context fails the check, agentWeb is unset or the fragment
        // is not visible, so a hidden tab never gets the notice.
        if (!ContextUtils.checkContext(getContext())) {
            return;
        }
        if (agentWeb == null || !isVisible()) {
            return;
        }
        if (event != null) {
            CommonLogger.logDebugWithTag(TAG, "new red packet receive clicked");
            // Calls the handler with no data and no response callback.
            JsBridgeHelper.callJs(agentWeb, "redEnvelopeRewardNotice", null, null);
        }
    }
}
