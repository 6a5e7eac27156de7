package com.beltemex.main.bean;

import java.util.List;

/**
 * Answer of the box-task request: the reward of finished boxes and the reminders of the next.
 */
public class BoxTaskBean {
    /**
     * 0 none finished, 1 some, 2 all.
     */
    private int finishStatus;
    private int nextBoxLeftTime;
    private List<BoxRewardBean> boxRewardList;
    public List<BoxRemindEntity> boxRemindList;

    public int getNextBoxLeftTime() {
        return nextBoxLeftTime;
    }

    public boolean allBoxTaskFinish() {
        return finishStatus == 2;
    }

    public boolean allBoxTaskUnFinish() {
        return finishStatus == 0;
    }

    public List<BoxRewardBean> getBoxRewardList() {
        return boxRewardList;
    }

    @Override
    public String toString() {
        return "BoxTaskBean{finishStatus=" + finishStatus + ", nextBoxLeftTime=" + nextBoxLeftTime + '}';
    }
}
