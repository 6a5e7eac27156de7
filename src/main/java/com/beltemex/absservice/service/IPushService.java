package com.beltemex.absservice.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The push module's service, found through ARouter at "/push/service".
 */
public interface IPushService extends IProvider {

    String getGeTuiPushID();

    String getRegistrationID();

    void setLatestNotificationNumber(Context context, int latestNotificationNumber);

    String getPushIdSpKey();
}
