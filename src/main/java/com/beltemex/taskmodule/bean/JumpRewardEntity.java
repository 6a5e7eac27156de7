/*
 * Plain data holder for a task's status, received amount and task id, with a toString that renders
 * the three fields as a JSON-shaped object.
 */
package com.beltemex.taskmodule.bean;

import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class JumpRewardEntity {

    /**
     * Starts at CLOSE (1) until a setter changes it.
     */
    private int taskStatus = CLOSE;
    private String receivedAmount;
    private String     taskId;

    private static final int OPEN = 2;
    public static final  int CLOSE = 1;

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public void setReceivedAmount(String receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        // Status is written as a bare number and the other two fields inside quotes, e.g.
        // {"taskStatus":1,"receivedAmount":"5","taskId":"a"}.
        return "{" +
                "\"taskStatus\":" + taskStatus +
                ",\"receivedAmount\":\"" + receivedAmount + "\"" +
                ",\"taskId\":\"" + taskId + "\"" +
                '}';
    }
}
