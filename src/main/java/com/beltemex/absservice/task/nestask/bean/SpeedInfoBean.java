/*
 * Public-field holder for reading speed-up state: counts used and allowed, a finished flag and a
 * wheel time.
 */
package com.beltemex.absservice.task.nestask.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 阅读加速信息：今日已加速次数、上限、是否用完及加速后的阅读时长
 */
@NotProguard
public class SpeedInfoBean {
    public int currentFinishTimes;
    public int currentMaxTimes;
    public int currentFinished;
    public int wheelTime;
}
