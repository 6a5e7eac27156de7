package com.seltarel.light2345.baseservice.base.startup.task

import com.effective.android.anchors.Task

/**
 * Stands for a task name that no module knows: it does nothing.
 */
class EmptyStartupTask : Task("empty_startup_task") {
    override fun run(name: String) {
    }
}
