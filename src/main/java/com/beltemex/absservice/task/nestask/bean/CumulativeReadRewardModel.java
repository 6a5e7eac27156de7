/*
 * Public-field holder for a cumulative-reading reward: coin amount and tip text.
 */
package com.beltemex.absservice.task.nestask.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 累计阅读奖励
 */
@NotProguard
public class CumulativeReadRewardModel {
    public int goldCoin;
    public String goldTips;
}
