/*
 * Public-field holder for an official red-package reward: coins, finish state, next-round roll
 * counts and several alert texts.
 */
package com.beltemex.absservice.task.nestask.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 官方红包任务的奖励及下一轮信息
 */
@NotProguard
public class RedPackageRewardModel {
    public int goldCoin;
    public String goldTips;
    /** 10005: the red package task has gone offline */
    public int isOffline;
    public int isFinished;
    public int finishedTimes;
    public int isNextSurprise;
    public int nextTaskRolls;
    public String officialAlertTip;
    public String alertButtonTips;
    public String alertTips;
    public String officialRedPacketTips;
}
