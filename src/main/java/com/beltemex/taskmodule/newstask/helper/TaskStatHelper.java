/*
 * Sends the task_type analytics event, with the given type as its value, through NewsAnalytics.
 */
package com.beltemex.taskmodule.newstask.helper;

import com.beltemex.absservice.news.NewsAnalytics;

/**
 * 任务完成类型统计
 */
public class TaskStatHelper {

    public static void reportTaskType(String type) {
        NewsAnalytics.onEvent("task_type", type);
    }
}
