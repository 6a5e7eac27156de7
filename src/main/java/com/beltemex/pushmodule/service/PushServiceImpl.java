/*
 * Implements IPushService and registers it with ARouter at "/push/service". Both ID getters query
 * their push SDK with the application context: one returns the Getui client ID, the other the
 * JPush registration ID. setLatestNotificationNumber forwards a new positive limit to the current
 * push client and caches it. init has an empty body.
 */
package com.beltemex.pushmodule.service;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.igexin.sdk.PushManager;
import com.zensanor.commonlib.CommonUtil;
import com.galdetix.pushlibrary.core.PushClientManager;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.service.IPushService;

@Route(path = "/push/service")
public class PushServiceImpl implements IPushService {

    @Override
    public String getGeTuiPushID() {
        return PushManager.getInstance().getClientid(CommonUtil.getApplication());
    }
    @Override
    public String getRegistrationID() {
        return JPushInterface.getRegistrationID(CommonUtil.getApplication());
    }

    @Override
    public void setLatestNotificationNumber(Context context, int latestNotificationNumber) {
        // The cached value defaults to 10 when none is stored. A first call with 10 is therefore
        // skipped, while a first call with 5 is forwarded and then cached.
        int lastNumber = PopNewsCacheUtil.getInt("key_push_notification_number", 10);
        // The push client and the cache are updated only when the value changes, so repeated equal
        // calls do nothing.
        if (context != null && latestNotificationNumber > 0 && lastNumber != latestNotificationNumber) {
            PushClientManager.getInstance().getPushClient()
                    .setLatestNotificationNumber(context, latestNotificationNumber);
            PopNewsCacheUtil.putInt("key_push_notification_number", latestNotificationNumber);
        }
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getPushIdSpKey() {
        return "key_push_id";
    }
}
