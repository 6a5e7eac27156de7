package com.beltemex.base.startup.task

import com.effective.android.anchors.budR_2

class StarNewsInitTask : budR_2("home_starnews_init_task") {
    override fun run(name: String) {
    }
}
