package com.beltemex.base.startup.task

import com.alneria.util.CommonLogger
import com.beltemex.absservice.cache.NewsCacheConfig
import com.effective.android.anchors.budR_2
import com.orhanobut.logger.AndroidLogAdapter
import com.seltarel.light2345.baseservice.config.AppConfig
import com.seltarel.light2345.baseservice.utils.GlideUtil
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import com.zensanor.commonlib.CommonUtil

class BusinessInitTask : budR_2("home_business_init_task") {
    override fun run(name: String) {
        CommonLogger.initLogger(AppConfig.ENABLE_LOGGING, object : AndroidLogAdapter() {
            override fun isLoggable(priority: Int, tag: String?): Boolean = AppConfig.IS_DEBUG
        })
        PopNewsCacheUtil.init(NewsCacheConfig(CommonUtil.getApplication()))
        GlideUtil.initGlide(CommonUtil.getApplication())
    }
}
