/*
 * A Gson model for one task switch from the task list response, with an optional jump url.
 */
package com.beltemex.taskmodule.newstask.bean.tasklist;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 任务开关：status 1 为开
 */
@NotProguard
public class SwitchDataModel {
    public int status;
    public String jumpUrl;

    /**
     * 转盘点击是否跳转到 jumpUrl
     */
    public boolean needHandleWheelClick() {
        // A url that is null, empty or only whitespace means no jump, even when status is 1.
        return status == 1 && jumpUrl != null && jumpUrl.trim().length() > 0;
    }
}
