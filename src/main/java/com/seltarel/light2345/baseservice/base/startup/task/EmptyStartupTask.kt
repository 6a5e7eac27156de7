package com.seltarel.light2345.baseservice.base.startup.task

import com.effective.android.anchors.budR_2

/**
 * Stands for a task name that no module knows: it does nothing.
 */
class EmptyStartupTask : budR_2("empty_startup_task") {
    override fun run(name: String) {
    }
}
