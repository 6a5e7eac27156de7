package com.beltemex.guide;

import com.beltemex.absservice.service.TaskServiceProxy;
import com.beltemex.absservice.task.nestask.interfaze.ITaskListDataManagerDelegator;

/**
 * The new-user guide (red package on feed items) is on while the task list counts the user as new.
 */
public class NewUserGuideSwitch {

    private NewUserGuideSwitch() {
    }

    public static boolean isOpen() {
        ITaskListDataManagerDelegator manager = TaskServiceProxy.getTaskListDataManager();
        return manager != null && manager.isNewUser();
    }
}
