package com.beltemex.base.startup.task

import com.beltemex.starnews.NewsSdkEntry
import com.effective.android.anchors.budR_2
import com.zensanor.commonlib.CommonUtil

class StarNewsInitTask : budR_2("home_starnews_init_task") {
    override fun run(name: String) {
        NewsSdkEntry.init(CommonUtil.getApplication())
    }
}
