package com.beltemex.base.startup.task

import com.effective.android.anchors.budR_2

class UpgradeInitTask : budR_2("home_upgrade_init_task") {
    override fun run(name: String) {
    }
}
