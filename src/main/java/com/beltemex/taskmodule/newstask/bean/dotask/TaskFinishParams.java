/*
 * An immutable record of one video task timing session. TaskRewardHelper.recordFinish copies each
 * field into the report under the same key name.
 */
package com.beltemex.taskmodule.newstask.bean.dotask;

/**
 * 一次视频任务计时的记录：开始时间(秒)、播放过的内容、是否倍速、是否暂停过及触摸记录id
 */
public class TaskFinishParams {
    public final long startTime;
    public final String playedIds;
    public final int requestType;
    public final int reportState;
    public final String motionId;

    public TaskFinishParams(long startTime, String playedIds, int requestType, int reportState, String motionId) {
        this.startTime = startTime;
        this.playedIds = playedIds;
        this.requestType = requestType;
        this.reportState = reportState;
        this.motionId = motionId;
    }
}
