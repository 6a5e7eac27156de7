/*
 * Start-up task that sets up the shared app services in a fixed order in one call: logging, the
 * news cache, image loading, the environment switch, push, sharing and the cloud SDK. Every step
 * uses the application object from CommonUtil, so that object must already be available when the
 * task runs.
 */
package com.beltemex.base.startup.task

import com.alneria.util.CommonLogger
import com.beltemex.absservice.cache.NewsCacheConfig
import com.beltemex.absservice.env.EnvSwitchManager
import com.beltemex.R
import com.beltemex.pushmodule.PushManager
import com.beltemex.sharelib.ShareManager
import com.effective.android.anchors.Task
import com.zalbevan.shell.sdk.CloudSdk
import com.orhanobut.logger.AndroidLogAdapter
import com.seltarel.light2345.baseservice.config.AppConfig
import com.seltarel.light2345.baseservice.utils.GlideUtil
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import com.zensanor.commonlib.CommonUtil

class BusinessInitTask : Task("home_business_init_task") {
    override fun run(name: String) {
        CommonLogger.initLogger(AppConfig.ENABLE_LOGGING, object : AndroidLogAdapter() {
            // Ignores priority and tag, so output goes through only when IS_DEBUG is set, even if
            // ENABLE_LOGGING is on.
            override fun isLoggable(priority: Int, tag: String?): Boolean = AppConfig.IS_DEBUG
        })
        PopNewsCacheUtil.init(NewsCacheConfig(CommonUtil.getApplication()))
        GlideUtil.initGlide(CommonUtil.getApplication())
        EnvSwitchManager.init(CommonUtil.getApplication())
        PushManager.init(CommonUtil.getApplication())
        val app = CommonUtil.getApplication()
        ShareManager.initPlatforms(app, app.getString(R.string.share_weixin_id), app.getString(R.string.share_weixin_secrete),
            app.getString(R.string.share_qq_id), app.getString(R.string.share_qq_secrete))
        CloudSdk.init(app)
    }
}
