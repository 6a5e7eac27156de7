/*
 * Contract that the app module registers as an ARouter provider and that HomeServiceProxy calls.
 * It covers speed-up state, intercepting outgoing jumps, news detail screens, permission dialogs,
 * reporting, push events and user login changes. Some members, such as changeNewUserGuideStatus,
 * onActivityRecover, requestWindowConfig and getDebugData, have no wrapper in HomeServiceProxy.
 */
package com.beltemex.absservice.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.beltemex.absservice.permission.bean.PermissionDialogModel;
import com.beltemex.absservice.task.nestask.interfaze.IOfficialRedPackManagerDelegtor;
import com.beltemex.absservice.user.User;

/**
 * What the app module offers the other modules, found through ARouter at "/app/service".
 */
public interface IHomeService extends IProvider {

    boolean canSpeed();

    void changeNewUserGuideStatus();

    IOfficialRedPackManagerDelegtor getIOfficialRedPackManagerDelegtorIntance();

    int getSpeedCurrent();

    int getSpeedMax();

    /**
     * Given a base interval, returns the interval to use. HomeServiceProxy.getSpeedTimes returns
     * the base unchanged when no implementation resolves.
     */
    long getSpeedTimes(long timeDelta);

    void homeRequest();

    boolean isNeedInterceptOutJump(Context context, String url, String source);

    void onActivityRecover(Activity activity, Bundle savedInstanceState);

    void onBusinessAdClose();

    void onNotifyMessageOpened();

    void onReadProcessClick(Context context, boolean loginLimit, String fromPage, String link);

    void openRewardVideo(Context context);

    void requestWindowConfig();

    void reportPushNewsArrive(String pageName, String id);

    void sendReportDataToServer(String action, String resourceId, String position);

    void showPermissionDialog(Context context, PermissionDialogModel dialogModel);

    void startNewsDetailActivityDeepLink(Context context, String url, String from);

    void startNewsDetailActivityDefault(Context context, String url, String from);

    void userInfoUpdate(User user);

    void userLogout();

    String getDebugData();
}
