/*
 * Public-field rules attached to a task list item. They cover timing values in seconds, a reward
 * cap, a source value, turntable delays for short videos, and red-package roll and alert texts.
 */
package com.beltemex.absservice.task.nestask.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 任务规则：阅读时长(秒)、单篇奖励上限、来源掩码及红包卷轴信息
 */
@NotProguard
public class RuleDataModel {
    public int readTime;
    public int maxTimes;
    public int from;
    /**
     * 小视频播完后转盘继续计时的秒数
     */
    public int delayTime;
    /**
     * 沉浸式播放时转盘计时的秒数
     */
    public int immersiveDelayTime;
    public int scrolledRolls;
    public int nextTaskRolls;
    public int isNextTaskSurprise;
    public String officialAlertTip;
    public String alertButtonTips;
    public String alertTips;
    public String officialRedPacketTips;
}
