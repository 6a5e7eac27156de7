/*
 * Contract that the task module registers as an ARouter provider. It manages the jump-task list,
 * the task switch, the gold reduce rate and the user session, and hands out the news-task manager
 * interfaces. The get...Instance methods take no arguments. getWebViewTaskManager and
 * getProgressViewManager instead receive the page or view they serve.
 */
package com.beltemex.absservice.service;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.beltemex.absservice.task.jump.manager.IWebViewTaskManager;
import com.beltemex.absservice.task.nestask.bean.GoldReduceRate;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.IPushManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.IReadGuidManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ISmallVideoTaskManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ITaskListDataManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ITaskMonitorManagerDelegator;
import com.beltemex.absservice.user.User;
import com.seltarel.light2345.baseservice.task.bean.JumpTaskEntity;

import java.util.ArrayList;

/**
 * 任务模块对外服务 "/task/service"：新闻任务的各个管理者及跳转任务
 */
public interface ITaskService extends IProvider {

    void updateJumpTaskListConfig(ArrayList<JumpTaskEntity> jumpTaskList);

    /**
     * Takes the hosting Activity, the page URL and the matching JumpTaskEntity, which a caller can
     * look up first with getJumpTaskByUrl.
     */
    IWebViewTaskManager getWebViewTaskManager(Activity activity, String pageUrl, JumpTaskEntity bean);

    JumpTaskEntity getJumpTaskByUrl(String url);

    void clearJumpTaskList();

    void userLogout();

    void userInfoUpdate(User user);

    boolean isSdkTaskSwitchOpen();

    void setTaskSwitchIsOpen(boolean taskSwitchOpen);

    void setReduceGoldReduceRate(GoldReduceRate goldReduceRate);

    ITaskListDataManagerDelegator getTaskListDataManagerManagerInstance();

    ISmallVideoTaskManagerDelegator getSmallVideoTaskManagerInstance();

    ITaskMonitorManagerDelegator getTaskMonitorManagerInstance();

    IReadGuidManagerDelegator getReadGuidManagerInstance();

    /**
     * isRead and picName come from the caller alongside the View that hosts the progress circle.
     */
    IProgressViewManagerDelegator getProgressViewManager(View view, boolean isRead, String picName);

    IPushManagerDelegator getPushManagerManagerInstance();
}
