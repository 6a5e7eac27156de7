/*
 * Public-field result of completing a task. It carries progress counters, the coins awarded, and
 * optional nested rewards: a first-time explanation, a cumulative reward and an official
 * red-package reward.
 */
package com.beltemex.absservice.task.nestask.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 完成任务接口返回的数据
 */
@NotProguard
public class DoTaskDataModel {
    public int taskId;
    public int isFinished;
    public int finishedTimes;
    public String imgUrl;
    public int goldCoin;
    public int freeze;
    public int isGetNew;
    public float coinMulti;
    public int scrolledRolls;
    public CoinExplainDataEntity firstReward;
    public CumulativeReadRewardModel sumReward;
    public RedPackageRewardModel officialReward;
}
