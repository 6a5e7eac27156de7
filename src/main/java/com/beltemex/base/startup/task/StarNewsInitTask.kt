/*
 * Start-up task whose only step hands the application object to NewsSdkEntry.init.
 */
package com.beltemex.base.startup.task

import com.beltemex.starnews.NewsSdkEntry
import com.effective.android.anchors.Task
import com.zensanor.commonlib.CommonUtil

class StarNewsInitTask : Task("home_starnews_init_task") {
    override fun run(name: String) {
        NewsSdkEntry.init(CommonUtil.getApplication())
    }
}
