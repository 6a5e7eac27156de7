/*
 * Ends a pull-to-refresh with an optional message: the header given to setMsgHeader receives the
 * message, then the library's finishRefresh closes the refresh as usual.
 */
package com.beltemex.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The feed's pull-to-refresh layout: ends a refresh with a message shown in its header.
 */
public class NewsRefreshLayout extends SmartRefreshLayout {

    private TwoBallHeader msgHeader;

    public NewsRefreshLayout(Context context) {
        super(context);
    }

    public NewsRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMsgHeader(TwoBallHeader header) {
        this.msgHeader = header;
    }

    public void finishRefreshWithMessage(boolean success, String message) {
        // The message reaches the header only while a refresh runs, so a call with nothing to end
        // leaves no stale message for the next refresh.
        if (msgHeader != null && isRefreshing()) {
            msgHeader.setMessage(message);
        }
        finishRefresh(success);
    }
}
