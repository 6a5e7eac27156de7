package com.beltemex.main.bean;

/**
 * Answer of the task status request, posted on EventBus.
 */
public class TaskStatusBean {
    public NoviceTaskRemindBean noviceTask;
    public DoubleRewardBean doubleReward;

    @Override
    public String toString() {
        return "TaskStatusBean{noviceTask=" + noviceTask + ", doubleReward=" + doubleReward + '}';
    }
}
