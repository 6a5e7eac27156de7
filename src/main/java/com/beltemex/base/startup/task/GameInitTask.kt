package com.beltemex.base.startup.task

import com.effective.android.anchors.budR_2

class GameInitTask : budR_2("home_game_init_task") {
    override fun run(name: String) {
    }
}
