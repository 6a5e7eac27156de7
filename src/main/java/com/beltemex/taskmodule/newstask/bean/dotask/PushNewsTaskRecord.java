/*
 * An immutable record of one push news reading reward. TaskRewardHelper.saveTaskRecord uploads it
 * after a successful reward.
 */
package com.beltemex.taskmodule.newstask.bean.dotask;

/**
 * 一次推送新闻阅读奖励的记录：开始时间(秒)、进度类型(1 滑动过，2 未滑动)、最大阅读进度及触摸记录id
 */
public class PushNewsTaskRecord {
    public final long startTime;
    public final int progressType;
    public final int maxProgress;
    /**
     * Despite its name, saveTaskRecord sends this value under the JSON key motionId.
     */
    public final String traceLog;

    public PushNewsTaskRecord(long startTime, int progressType, int maxProgress, String traceLog) {
        this.startTime = startTime;
        this.progressType = progressType;
        this.maxProgress = maxProgress;
        this.traceLog = traceLog;
    }
}
