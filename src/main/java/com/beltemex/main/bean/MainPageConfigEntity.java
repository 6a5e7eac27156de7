package com.beltemex.main.bean;

import com.seltarel.light2345.baseservice.task.bean.JumpTaskEntity;

import java.util.ArrayList;

/**
 * Answer of /apiv1/cloud/mainPageConfig: the jump tasks and the server's tab config, the task
 * centre's indicator tabs and whether its quit-stay dialog may show.
 */
public class MainPageConfigEntity {
    private ArrayList<JumpTaskEntity> jumpTaskList;
    private CommonConfig.MainTab mainTab;
    private TabIndicatorGroupEntity tabIndication;
    private boolean taskQuitCanShowDialog;

    public ArrayList<JumpTaskEntity> getJumpTaskList() {
        return jumpTaskList;
    }

    public CommonConfig.MainTab getMainTab() {
        return mainTab;
    }

    public TabIndicatorGroupEntity getTabIndication() {
        return tabIndication;
    }

    public boolean isTaskQuitCanShowDialog() {
        return taskQuitCanShowDialog;
    }
}
