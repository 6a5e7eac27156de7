/*
 * Static front for the task module: each public method looks up the task service through ARouter
 * at the path /task/service and forwards the call to it. When the lookup yields nothing, methods
 * that return an object give null, isTaskSwitchOpen gives false and the rest do nothing, so
 * callers must cope with an absent task module. The service is kept in a static field after the
 * first successful lookup; a failed lookup is tried again on the next call.
 */
package com.beltemex.absservice.service;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltarel.light2345.baseservice.task.bean.JumpTaskEntity;
import com.beltemex.absservice.task.jump.manager.IWebViewTaskManager;
import com.beltemex.absservice.task.nestask.bean.GoldReduceRate;
import com.beltemex.absservice.task.nestask.interfaze.IProgressViewManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.IPushManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.IReadGuidManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ISmallVideoTaskManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ITaskListDataManagerDelegator;
import com.beltemex.absservice.task.nestask.interfaze.ITaskMonitorManagerDelegator;
import com.beltemex.absservice.user.User;

import java.util.ArrayList;

public class TaskServiceProxy {

    private static final String TASK_SERVICE_NAME = "TaskService";
    /**
     * Cached service filled by getTaskService; stays null until a route lookup succeeds.
     */
    private static ITaskService taskService;

    /**
     * Hands the list to the service as its jump task configuration; with no service the list is
     * dropped silently.
     */
    public static void updateJumpTaskList(ArrayList<JumpTaskEntity> jumpTaskList) {
        ITaskService service = getTaskService();
        if (null != service) {
            service.updateJumpTaskListConfig(jumpTaskList);
        }
    }

    /**
     * Null when the task module is absent; otherwise the service builds a manager for this
     * activity, page URL and jump task entry.
     */
    public static IWebViewTaskManager obtainWebViewTaskManager(Activity activity, String pageUrl, JumpTaskEntity bean) {
        ITaskService service = getTaskService();
        if (null != service) {
            return service.getWebViewTaskManager(activity, pageUrl, bean);
        }
        return null;
    }

    /**
     * Tells the service the user has logged out; has no effect when the service cannot be found.
     */
    public static void logoutUser() {
        ITaskService service = getTaskService();
        if (null != service) {
            service.userLogout();
        }
    }

    public static ITaskListDataManagerDelegator getTaskListDataManager() {
        ITaskService service = getTaskService();
        if (null != service) {
            return service.getTaskListDataManagerManagerInstance();
        }
        return null;
    }

    public static ISmallVideoTaskManagerDelegator getSmallVideoTaskManager() {
        ITaskService service = getTaskService();
        if (null != service) {
            return service.getSmallVideoTaskManagerInstance();
        }
        return null;
    }

    /**
     * Defaults to false when the service cannot be found, so a missing task module reads as
     * switched off.
     */
    public static boolean isTaskSwitchOpen() {
        ITaskService service = getTaskService();
        if (null != service) {
            return service.isSdkTaskSwitchOpen();
        }
        return false;
    }

    public static void setTaskSwitchOpen(boolean taskSwitchOpen) {
        ITaskService service = getTaskService();
        if (null != service) {
            service.setTaskSwitchIsOpen(taskSwitchOpen);
        }
    }

    public static ITaskMonitorManagerDelegator getTaskMonitorManager() {
        ITaskService service = getTaskService();
        if (null != service) {
            return service.getTaskMonitorManagerInstance();
        }
        return null;
    }

    /**
     * Navigates the route and casts the result to ITaskService; a null result leaves the field
     * null, so the next call navigates again. A route that resolves to another type makes the cast
     * throw ClassCastException.
     */
    private static ITaskService getTaskService() {
        if (null == taskService) {
            taskService = (ITaskService) ARouter.getInstance()
                    .build("/task/service")
                    .navigation();
        }
        return taskService;
    }

    public static IReadGuidManagerDelegator getReadGuidManager() {
        ITaskService service = getTaskService();
        if (null != service) {
            return service.getReadGuidManagerInstance();
        }
        return null;
    }

    public static IProgressViewManagerDelegator getProgressViewManager(View view, boolean isRead, String picName) {
        ITaskService service = getTaskService();
        if (null != service) {
            return service.getProgressViewManager(view, isRead, picName);
        }
        return null;
    }

    public static void updateUserInfo(User user) {
        ITaskService service = getTaskService();
        if (null != service) {
            service.userInfoUpdate(user);
        }
    }

    public static void setGoldReduceRate(GoldReduceRate goldReduceRate) {
        ITaskService service = getTaskService();
        if (null != service) {
            service.setReduceGoldReduceRate(goldReduceRate);
        }
    }

    public static void clearJumpTaskList() {
        ITaskService service = getTaskService();
        if (null != service) {
            service.clearJumpTaskList();
        }
    }

    /**
     * Returns the jump task the service matches to this url, or null. A null result also comes
     * back when the service is absent, so null alone does not tell the two cases apart.
     */
    public static JumpTaskEntity getJumpTaskByUrl(String url) {
        ITaskService service = getTaskService();
        if (null != service) {
            return service.getJumpTaskByUrl(url);
        }
        return null;
    }

    public static IPushManagerDelegator getPushManager() {
        ITaskService service = getTaskService();
        if (null != service) {
            return service.getPushManagerManagerInstance();
        }
        return null;
    }
}
