package com.beltemex.base.startup.task

import com.effective.android.anchors.budR_2

class BusinessInitTask : budR_2("home_business_init_task") {
    override fun run(name: String) {
    }
}
