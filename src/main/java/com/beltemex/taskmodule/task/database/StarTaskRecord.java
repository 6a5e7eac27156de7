/*
 * Plain mutable holder with public fields and no methods; values stay zero or null until set.
 */
package com.beltemex.taskmodule.task.database;

/**
 * STAR_TASK 表的一行：内容、任务类型、阅读时间、时间戳及已奖励次数
 */
public class StarTaskRecord {
    public String feedTxt;
    public int feedType;
    public long feedTime;
    public long readTime;
    public int rewardTimes;
}
