package com.beltemex.base.startup.task

import com.effective.android.anchors.Task
import com.seltarel.light2345.baseservice.base.BaseApplicationLike
import com.seltarel.light2345.baseservice.update.hotpatch.MagicianUpdateHelper
import com.zensanor.commonlib.CommonUtil

/**
 * The hot-patch side of the start: the patch version is reported and patch results go to
 * PlanetResultService; the check itself runs when the main screen opens.
 */
class UpgradeInitTask : Task("home_upgrade_init_task") {
    override fun run(name: String) {
        MagicianUpdateHelper.init(CommonUtil.getApplication(), BaseApplicationLike.getInstance())
        MagicianUpdateHelper.registerInterceptors()
    }
}
