/*
 * The Gson model of the task list response. Nested static classes mirror the JSON: data maps to
 * taskDataModel, which holds the version, new user flag, switches, star league state and the list
 * of tasks. Any object missing from the JSON is left null by Gson, so readers must null-check it.
 */
package com.beltemex.taskmodule.newstask.bean.tasklist;

import com.beltemex.absservice.task.nestask.bean.TaskListDataModel;
import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

/**
 * 任务列表接口的返回
 */
@NotProguard
public class TaskBean {
    public int stat;
    public int subCode;
    @SerializedName("data")
    public TaskDataModel taskDataModel;

    @NotProguard
    public static class TaskDataModel {
        public int versionNum;
        /**
         * The raw int comes from the JSON. Use isNewUser(), which treats only 1 as true.
         */
        public int isNewUser;
        public SwitchList switchList;
        public StarLeagueInfo starLeagueInfo;
        public List<TaskListDataModel> taskList;

        public boolean isNewUser() {
            return isNewUser == 1;
        }
    }

    @NotProguard
    public static class SwitchList {
        /**
         * Each switch can be null when the server omits it.
         */
        public SwitchDataModel masterSwitch;
        public SwitchDataModel showWheelSwitch;
        public SwitchDataModel rotaryJumpSwitch;
    }

    @NotProguard
    public static class StarLeagueInfo {
        /**
         * 2 为冻结
         */
        public int freeze;
    }
}
