/*
 * An ARouter service at /task/service that is the task module's entry point for other modules. It
 * keeps an in-memory list of jump tasks, guarded by synchronizing on the list in every accessor.
 * It stores the SDK task switch in PopNewsCacheUtil and hands out the module's managers, most of
 * them shared singletons. Logout and user changes are handed to TaskListDataManager, StarTaskDao,
 * BaseMonitor and TaskDataRepository.
 */
package com.beltemex.taskmodule;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beltemex.absservice.service.ITaskService;
import com.beltemex.absservice.task.jump.manager.IWebViewTaskManager;
import com.beltemex.absservice.task.nestask.bean.GoldReduceRate;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.IPushManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.IReadGuidManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ISmallVideoTaskManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ITaskListDataManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ITaskMonitorManagerDelegator;
import com.beltemex.absservice.user.User;
import com.beltemex.taskmodule.data.repository.TaskDataRepository;
import com.beltemex.taskmodule.guide.ReadGuideManager;
import com.beltemex.taskmodule.newstask.manager.MonitorManager;
import com.beltemex.taskmodule.newstask.manager.ProgressViewDelegate;
import com.beltemex.taskmodule.newstask.manager.PushTaskRewardManager;
import com.beltemex.taskmodule.newstask.manager.SmallVideoTaskManager;
import com.beltemex.taskmodule.newstask.manager.TaskListDataManager;
import com.beltemex.taskmodule.newstask.monitor.BaseMonitor;
import com.beltemex.taskmodule.task.database.StarTaskDao;
import com.seltarel.light2345.baseservice.task.bean.JumpTaskEntity;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import java.util.ArrayList;

/**
 * 任务模块对外服务：交出任务列表、任务监控、阅读引导、进度圈等管理者，并保存跳转任务和任务开关
 */
@Route(path = "/task/service")
public class TaskServiceImpl implements ITaskService {
    /**
     * This is the cache key for the SDK task switch. When nothing has been stored,
     * isSdkTaskSwitchOpen reads false.
     */
    private static final String SDK_TASK_SWITCH_KEY = "sp_sdk_task_switch_open";

    /**
     * Every read and write of this list is made while holding its own monitor, so updates and
     * lookups from different threads do not interleave.
     */
    private final ArrayList<JumpTaskEntity> jumpTaskList = new ArrayList<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void updateJumpTaskListConfig(ArrayList<JumpTaskEntity> list) {
        // The list is replaced rather than merged. Passing null leaves it empty, the same as
        // clearJumpTaskList.
        synchronized (jumpTaskList) {
            jumpTaskList.clear();
            if (list != null) {
                jumpTaskList.addAll(list);
            }
        }
    }

    @Override
    public IWebViewTaskManager getWebViewTaskManager(Activity activity, String pageUrl, JumpTaskEntity bean) {
        return null;
    }

    /**
     * 可做的跳转任务中 url 与页面一致的那个
     */
    @Override
    public JumpTaskEntity getJumpTaskByUrl(String url) {
        // A null or empty url returns null without taking the lock.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (jumpTaskList) {
            // The first match in list order wins. Null entries and entries whose canDoTask is
            // false are skipped.
            for (JumpTaskEntity entity : jumpTaskList) {
                if (entity != null && entity.canDoTask() && url.equals(entity.getTaskUrl())) {
                    return entity;
                }
            }
        }
        return null;
    }

    @Override
    public void clearJumpTaskList() {
        synchronized (jumpTaskList) {
            jumpTaskList.clear();
        }
    }

    /**
     * 退出登录：清空任务列表、本地奖励记录和首次提示
     */
    @Override
    public void userLogout() {
        // Logout resets the task list manager, clears every StarTaskDao record and clears
        // BaseMonitor's record timers, so the next user starts from nothing.
        TaskListDataManager.getInstance().reset();
        StarTaskDao.getInstance().clearAll();
        BaseMonitor.clearRecordTimers();
    }

    /**
     * 用户变化后重新拉取该用户的任务列表
     */
    @Override
    public void userInfoUpdate(User user) {
        // This fetch keeps the current task list until a valid response replaces it; see
        // TaskDataRepository.
        TaskDataRepository.fetchTaskListNoClearData();
    }

    @Override
    public boolean isSdkTaskSwitchOpen() {
        // The value persists in PopNewsCacheUtil, so it survives restarts until
        // setTaskSwitchIsOpen changes it.
        return PopNewsCacheUtil.getBoolean(SDK_TASK_SWITCH_KEY, false);
    }

    @Override
    public void setTaskSwitchIsOpen(boolean taskSwitchOpen) {
        PopNewsCacheUtil.putBoolean(SDK_TASK_SWITCH_KEY, taskSwitchOpen);
    }

    @Override
    public void setReduceGoldReduceRate(GoldReduceRate goldReduceRate) {
        GoldReduceRateManager.INSTANCE.setGoldReduceRate(goldReduceRate);
    }

    @Override
    public ITaskListDataManagerDelegator getTaskListDataManagerManagerInstance() {
        return TaskListDataManager.getInstance();
    }

    @Override
    public ISmallVideoTaskManagerDelegator getSmallVideoTaskManagerInstance() {
        return SmallVideoTaskManager.getInstance();
    }

    @Override
    public ITaskMonitorManagerDelegator getTaskMonitorManagerInstance() {
        return MonitorManager.getInstance();
    }

    @Override
    public IReadGuidManagerDelegator getReadGuidManagerInstance() {
        return ReadGuideManager.getInstance();
    }

    @Override
    public IProgressViewManagerDelegator getProgressViewManager(View view, boolean isRead, String picName) {
        // Unlike the other getters, this creates a new delegate on every call, bound to the given
        // view.
        return new ProgressViewDelegate(view, isRead, picName);
    }

    @Override
    public IPushManagerDelegator getPushManagerManagerInstance() {
        return PushTaskRewardManager.getInstance();
    }
}
