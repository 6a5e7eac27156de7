package com.beltemex.main.bean;

import com.seltarel.light2345.baseservice.task.bean.JumpTaskEntity;

import java.util.ArrayList;

/**
 * Answer of /apiv1/cloud/mainPageConfig: the jump tasks and the server's tab config.
 */
public class MainPageConfigEntity {
    private ArrayList<JumpTaskEntity> jumpTaskList;
    private CommonConfig.MainTab mainTab;

    public ArrayList<JumpTaskEntity> getJumpTaskList() {
        return jumpTaskList;
    }

    public CommonConfig.MainTab getMainTab() {
        return mainTab;
    }
}
