/*
 * Lets the selected-channel adapter pass item taps and long presses to ChannelFragment.
 */
package com.teltetec.news.list.channel;

import android.view.View;

public interface EditModeClickCallBack {
    public void handlerClickEvent(View target, int position, int viewId);

    public void handlerLongClick(View target, int position);
}
