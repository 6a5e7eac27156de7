/*
 * One backend jump task: its id, the URL to open, how many opens are required, and an on/off
 * status. canDoTask combines these to decide whether the task can be offered.
 */
package com.seltarel.light2345.baseservice.task.bean;

import android.text.TextUtils;

import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class JumpTaskEntity {

    /**
     * 后台开关
     */
    private static final int CLOSE = 1;
    /**
     * Only OPEN (2) enables a task; the default CLOSE (1) and any other value keep it unavailable.
     */
    private static final int OPEN = 2;

    /**
     * 任务id
     */
    private String taskId = "";

    /**
     * 任务提示需点开url地址
     */
    private String taskUrl = "";

    /**
     * 任务需要点开url的次数
     */
    private int taskJumpTimes;

    /**
     * 后台标志着任务是否可以做 默认为“不可做”
     */
    private int taskStatus = CLOSE;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public int getTaskJumpTimes() {
        return taskJumpTimes;
    }

    public void setTaskJumpTimes(int taskJumpTimes) {
        this.taskJumpTimes = taskJumpTimes;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * 任务是否可做：开关为开、url和id不为空且次数大于0
     */
    public boolean canDoTask(){
        // All four conditions must hold; for example status 2 with id and URL set but
        // taskJumpTimes 0 returns false.
        return taskStatus == OPEN && !TextUtils.isEmpty(taskUrl) && !TextUtils.isEmpty(taskId) && taskJumpTimes > 0;
    }

    @Override
    public String toString() {
        // String fields are quoted and numbers are not, giving JSON-shaped text for logging.
        return "{" +
                "\"taskId\":\"" + taskId + "\"" +
                ",\"taskUrl\":\"" + taskUrl + "\"" +
                ",\"taskJumpTimes\":" + taskJumpTimes +
                ",\"taskStatus\":" + taskStatus +
                '}';
    }
}
