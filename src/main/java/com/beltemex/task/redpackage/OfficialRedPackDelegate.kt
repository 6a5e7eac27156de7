/*
 * A singleton implementing IOfficialRedPackManagerDelegtor that passes each notified data model,
 * possibly null, and its status unchanged to dispatchTaskResult on the shared manager instance.
 */
package com.beltemex.task.redpackage

import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel
import com.beltemex.absservice.task.nestask.interfaze.IOfficialRedPackManagerDelegtor

/**
 * 将任务结果转交给 OfficialRedPackManager
 */
object OfficialRedPackDelegate : IOfficialRedPackManagerDelegtor {
    override fun notify(dataModel: DoTaskDataModel?, taskStatus: Int) {
        OfficialRedPackManager.getInstance().dispatchTaskResult(dataModel, taskStatus)
    }

}
