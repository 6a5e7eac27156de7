/*
 * Declares what the main screen calls on its presenter: start-up checks (clipboard route, privacy,
 * permission, update), config, speed and task requests, tab lookup, the logout dialog, the task
 * reminder windows and navigation-bar listeners. The show methods take the same bean types that
 * ApiTaskStatus answers with: NoviceTaskBean, TaskStatusBean, BoxTaskBean and HomeTopScrollBean.
 */
package com.beltemex.main.mvp;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.beltemex.main.bean.BoxRemindEntity;
import com.beltemex.main.bean.BoxTaskBean;
import com.beltemex.main.bean.HomeTopScrollBean;
import com.beltemex.main.bean.NoviceTaskBean;
import com.beltemex.main.bean.Tab;
import com.beltemex.main.bean.TabIndicatorEntity;
import com.beltemex.main.bean.TaskStatusBean;

import java.util.ArrayList;

/**
 * What the main screen asks of its presenter.
 */
public interface IMainPresenter {
    /**
     * The checks run against the activity passed in; privacy and permission checks need a
     * FragmentActivity.
     */
    void checkClipboardRouter(Activity activity);

    void checkPrivacy(FragmentActivity activity);

    void checkPermission(FragmentActivity activity);

    void checkUpdate();

    void dealLogoutDialog(Activity activity, boolean isLogin);

    Tab findTab(String tag);

    /**
     * getCurTabTag and getTabVisible have the same signatures as the methods of the same names in
     * IMainView.
     */
    String getCurTabTag();

    void getMainPageConfig(int type);

    void getStartUpConfig();

    void getSpeedConfig();

    void getUserSpeedInfo();

    ArrayList<TabIndicatorEntity> getTabIndicatorEntityList();

    Rect getTabVisible(String tabTag);

    void getTaskInfo(boolean showDialog);

    boolean hasCheckPrivacy();

    void onDestroy();

    void refreshTab(boolean reset);

    void registerNavigationBarListener(View decorView);

    void removeNavigationBarListener(View decorView);

    void releaseLogoutDialog();

    void showDialog(String from);

    void showNoviceGuildWind(NoviceTaskBean noviceTaskBean);

    void showNoviceGuildWindNoLogin();

    void showNoviceGuildSecondTimeWind(NoviceTaskBean noviceTaskBean);

    /**
     * Takes the whole task status answer, of which the double-reward part is one field.
     */
    void showDoubleRewardSecondTimeWind(TaskStatusBean taskStatusBean);

    void requestNoviceTaskRewardData();

    void showNoviceTaskRewardRemindWind(NoviceTaskBean noviceTaskBean);

    void showBoxRemindWind(BoxRemindEntity boxRemindEntity);

    void showBoxRewardWind(BoxTaskBean boxTaskBean);

    void requestBoxRemindData();

    void requestBoxRewardData();

    void showHomeTopScrollData(HomeTopScrollBean homeTopScrollBean);

    void requestHomeTopScrollData();

    void requestTaskStatus();

    void searchHistoryDataTransfer();

    void registerTaskCenterGuideListener();
}
