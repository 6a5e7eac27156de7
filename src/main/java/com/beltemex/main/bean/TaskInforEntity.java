/*
 * Serializable holder for time-reward task data: one RewardEntity with getter and setter, plus a
 * list of countdown ads that has only a getter.
 */
package com.beltemex.main.bean;

import com.zensanor.commonlib.annotation.NotProguard;
import com.beltemex.timereward.bean.RewardCountAdEntity;
import com.beltemex.timereward.bean.RewardEntity;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class TaskInforEntity implements Serializable {

    private RewardEntity timeReward;
    /** The count-down ads of the time reward, sent only when asked for with needTimeRewardAd. */
    private List<RewardCountAdEntity> timeRewardAd;

    public RewardEntity getTimeReward() {
        return timeReward;
    }

    public void setTimeReward(RewardEntity timeReward) {
        this.timeReward = timeReward;
    }

    /**
     * No setter exists in this class, and toString leaves this list out, printing only timeReward.
     */
    public List<RewardCountAdEntity> getTimeRewardAd() {
        return timeRewardAd;
    }

    @Override
    public String toString() {
        return "TaskInforEntity{" +
                "timeReward=" + timeReward +
                '}';
    }
}
