package com.seltarel.light2345.baseservice.base.startup.task

import com.effective.android.anchors.Task

/**
 * Gives the app's start-up tasks: each task by name, the names to run in order, and the anchors
 * (tasks the start waits for before the first screen).
 */
interface InitTaskCreator {
    fun findTaskByTaskName(taskName: String): Task

    fun generateTaskLine(): ArrayList<String>

    fun getTaskAnchorList(): ArrayList<String>
}
