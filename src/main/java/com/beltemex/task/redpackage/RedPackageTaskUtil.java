/*
 * Decides whether the official red package task is currently active. It requires the master switch
 * on (treated as on when the manager is missing), a cached official task with rules, a user freeze
 * value other than 2, and an unfinished task. When the continue-read task is absent or finished,
 * the scrolled rolls must also have reached the target: 2 of 5 rolls then gives false, 5 of 5
 * gives true.
 */
package com.beltemex.task.redpackage;

import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.bean.TaskListDataModel;

public class RedPackageTaskUtil {
    public static boolean isRedPackageTaskEnabled() {
        if (!isMasterSwitchOn()) {
            return false;
        }
        TaskListDataModel firstTaskModel = null;
        if(TaskServiceProxy.getTaskListDataManager() != null) {
            firstTaskModel = TaskServiceProxy.getTaskListDataManager().getListOfficialRedPacketTask();
        }
        if (firstTaskModel == null || firstTaskModel.rules == null
        ) {
            return false;
        }
        if (isUserFrozen()) {
            return false;
        }
        if(TaskServiceProxy.getTaskListDataManager() == null
                || isTaskUnfinished(TaskServiceProxy.getTaskListDataManager().getContinueReadTask())) {
            return firstTaskModel.isFinished != 1;
        } else {
            return firstTaskModel.isFinished != 1
                    && firstTaskModel.rules.scrolledRolls >= firstTaskModel.rules.nextTaskRolls;
        }
    }

    private static boolean isMasterSwitchOn() {
        if (TaskServiceProxy.getTaskListDataManager() != null) {
            return TaskServiceProxy.getTaskListDataManager().isMasterSwitchIsOpen();
        }
        return true;
    }

    private static boolean isUserFrozen() {
        return TaskServiceProxy.getTaskListDataManager() != null && TaskServiceProxy.getTaskListDataManager().getUserFreeze() == 2;
    }

    /**
     * Unfinished means present, with rules, and isFinished not equal to 1.
     */
    private static boolean isTaskUnfinished(TaskListDataModel taskListDataModel) {
        return taskListDataModel != null && taskListDataModel.rules != null &&
                taskListDataModel.isFinished != 1;
    }
}
