package com.beltemex.base.startup.task

import com.beltemex.gamezone.GameZoneManager
import com.effective.android.anchors.budR_2
import com.zensanor.commonlib.CommonUtil

class GameInitTask : budR_2("home_game_init_task") {
    override fun run(name: String) {
        GameZoneManager.init(CommonUtil.getApplication())
    }
}
