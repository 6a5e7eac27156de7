/*
 * Starts the channel activity for a ShareObject, passing it in the intent extra that
 * BaseChannelActivity reads back and shares.
 */
package com.beltemex.sharelib.handler;

import android.app.Activity;
import android.content.Intent;

import com.beltemex.sharelib.bean.ShareObject;
import com.beltemex.sharelib.channel.BaseChannelActivity;
import com.beltemex.sharelib.channel.qq.QQChannelActivity;
import com.beltemex.sharelib.channel.wx.WXChannelActivity;

/**
 * Opens the channel activity of the share's platform: QQ for platform 3, WeChat otherwise.
 */
public class ShareHandler {

    public void share(Activity activity, ShareObject shareObject) {
        if (activity == null || shareObject == null) {
            return;
        }
        // Only 3 picks QQ; 1, 2 and any other number open the WeChat screen.
        Class<?> channel = shareObject.platform == 3 ? QQChannelActivity.class : WXChannelActivity.class;
        Intent intent = new Intent(activity, channel);
        intent.putExtra(BaseChannelActivity.EXTRA_SHARE_OBJECT, shareObject);
        activity.startActivity(intent);
    }
}
