/*
 * Start-up task whose only step hands the application object to GameZoneManager.init.
 */
package com.beltemex.base.startup.task

import com.beltemex.gamezone.GameZoneManager
import com.effective.android.anchors.Task
import com.zensanor.commonlib.CommonUtil

class GameInitTask : Task("home_game_init_task") {
    override fun run(name: String) {
        GameZoneManager.init(CommonUtil.getApplication())
    }
}
