package com.beltemex.task.redpackage;

import com.beltemex.absservice.service.TaskServiceManager;
import com.beltemex.absservice.task.nestask.bean.TaskListDataModel;

public class RedPackageTaskUtil {
    /**
     * Returns false when the master switch is off, the task or its rules are missing, or the user
     * is frozen. The remaining result depends on the continue-read task.
     */
    public static boolean isRedPackageTaskEnabled() {
        if (!isMasterSwitchOn()) {
            return false;
        }
        TaskListDataModel firstTaskModel = null;
        if(TaskServiceManager.getTaskService() != null) {
            firstTaskModel = TaskServiceManager.getTaskService().getListOfficialRedPacketTask();
        }
        if (firstTaskModel == null || firstTaskModel.rules == null
        ) {
            return false;
        }
        if (isUserFrozen()) {
            return false;
        }
        // While continue-read is unfinished, or the service is missing, only the finished flag
        // counts. Otherwise the roll target must also be reached.
        if(TaskServiceManager.getTaskService() == null
                || isTaskUnfinished(TaskServiceManager.getTaskService().getContinueReadTask())) {
            return firstTaskModel.isFinished != 1;
        } else {
            return firstTaskModel.isFinished != 1
                    && firstTaskModel.rules.scrolledRolls >= firstTaskModel.rules.nextTaskRolls;
        }
    }

    private static boolean isMasterSwitchOn() {
        if (TaskServiceManager.getTaskService() != null) {
            return TaskServiceManager.getTaskService().isMasterSwitchIsOpen();
        }
        // A missing task service counts as switch on; the task lookup right after then returns
        // false.
        return true;
    }

    private static boolean isUserFrozen() {
        return TaskServiceManager.getTaskService() != null && TaskServiceManager.getTaskService().getUserFreeze() == 2;
    }

    private static boolean isTaskUnfinished(TaskListDataModel taskListDataModel) {
        return taskListDataModel != null && taskListDataModel.rules != null &&
                taskListDataModel.isFinished != 1;
    }
}
