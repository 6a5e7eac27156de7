package com.beltemex.timereward.bean;

import com.zensanor.commonlib.annotation.NotProguard;

import java.io.Serializable;

/**
 * The time reward of the task info: its step, the seconds left before it can be taken, and
 * whether the countdown has run out (isReceived 1) with the amount waiting.
 */
@NotProguard
public class RewardEntity implements Serializable {
    private String stepNum;
    private long cdSeconds;
    private int isReceived;
    private int receivedAmount;

    public String getStepNum() {
        return stepNum;
    }

    public long getCdSeconds() {
        return cdSeconds;
    }

    public int getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(int isReceived) {
        this.isReceived = isReceived;
    }

    public int getReceivedAmount() {
        return receivedAmount;
    }

    /**
     * True once the countdown is over and the reward waits to be taken.
     */
    public boolean cantReceive() {
        return isReceived == 1;
    }

    @Override
    public String toString() {
        return "RewardEntity{" +
                "stepNum=" + stepNum +
                ", cdSeconds=" + cdSeconds +
                ", isReceived=" + isReceived +
                ", receivedAmount=" + receivedAmount +
                '}';
    }
}
