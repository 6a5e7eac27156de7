package com.beltemex.main.bean;

import com.zensanor.commonlib.annotation.NotProguard;
import com.beltemex.timereward.bean.RewardEntity;

import java.io.Serializable;

/**
 * Serializable holder for the time reward. timeReward is null when it was never set.
 */
@NotProguard
public class TaskInforEntity implements Serializable {

    private RewardEntity timeReward;

    public RewardEntity getTimeReward() {
        return timeReward;
    }

    public void setTimeReward(RewardEntity timeReward) {
        this.timeReward = timeReward;
    }

    @Override
    public String toString() {
        return "TaskInforEntity{" +
                "timeReward=" + timeReward +
                '}';
    }
}
