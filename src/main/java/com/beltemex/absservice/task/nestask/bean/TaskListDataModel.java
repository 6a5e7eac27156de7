/*
 * Public-field holder for one task list entry, with its progress counters, image and rules.
 */
package com.beltemex.absservice.task.nestask.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 任务列表中的一项任务
 */
@NotProguard
public class TaskListDataModel {
    public int taskId;
    public int isFinished;
    public int maxTimes;
    public int finishedTimes;
    public String imgUrl;
    public RuleDataModel rules;
}
