/*
 * Records launch timestamps in a shared static map and reports the intervals between them as
 * "启动时长统计" statistics events. markAppOnCreate must be called first: it reads the switch from the
 * "launch" preferences, and every other method returns immediately while the switch is off. When
 * an ad is loaded, markStartGetAd and markBusinessAdShow follow, and reportLaunchDuration then
 * reports three intervals. When no ad load is marked, reportHomeShow reports the time from
 * onCreate to the home page instead.
 */
package com.beltemex.absservice.utils

import android.content.Context

import com.zensanor.commonlib.CommonUtil
import com.beltemex.absservice.slstatistics.PropEvent
import com.beltemex.absservice.slstatistics.StatisticsReporter

import java.util.HashMap

import kotlin.jvm.JvmStatic

/**
 * desc:启动时长埋点工具类
 */

class StartupTimer {
    companion object {
        /**
         * 是否开启启动时长统计
         */
        private var enabled = false

        /**
         * Keyed by step name. A repeated mark overwrites the earlier time, and entries are never
         * removed.
         */
        private val timeMap: HashMap<String, Long> = HashMap()

        /**
         * 标记启动后开始尝试展示广告,即加载广告的时间点
         */
        @JvmStatic
        fun markStartGetAd() {
            if (!isEnabled()) {
                return
            }
            timeMap["startGetAd"] = System.currentTimeMillis()
        }

        fun setEnabled(enable: Boolean) {
            enabled = enable
        }

        fun isEnabled(): Boolean {
            return enabled
        }

        /**
         * 标记业务广告展示时间
         */
        @JvmStatic
        fun markBusinessAdShow() {
            if (!isEnabled()) {
                return
            }
            timeMap["businessAdShow"] = System.currentTimeMillis()
        }

        /**
         * 标记onCreate时间，同时判断是否需要开启启动时长统计
         */
        @JvmStatic
        fun markAppOnCreate() {
            val sp =
                CommonUtil.getApplication().getSharedPreferences("launch", Context.MODE_PRIVATE)
            // If the "launch_switch" key is missing, timing stays disabled.
            setEnabled(sp.getBoolean("launch_switch", false))
            if (!isEnabled()) {
                return
            }

            timeMap["appOnCreate"] = System.currentTimeMillis() // app启动的时间
        }

        /**
         * 上报广告展现耗时
         */
        @JvmStatic
        fun reportLaunchDuration() {
            if (!isEnabled()) {
                return
            }

            val map = HashMap<String, Long>()
            // Each !! throws if its mark was not recorded, so all three marks must have run while
            // enabled. For example, onCreate at 1000, ad start at 1300, ad shown at 1800 and a
            // report at 4800 give intervals of 300, 500 and 3000 ms.
            map["启动->加载广告"] = timeMap["startGetAd"]!! - timeMap["appOnCreate"]!!
            map["加载广告->广告展现"] = timeMap["businessAdShow"]!! - timeMap["startGetAd"]!!
            map["广告展现->广告消失"] = System.currentTimeMillis() - timeMap["businessAdShow"]!!
            StatisticsReporter.report(
                PropEvent.ofEventId("启动时长统计")
                    .extendPropMap(map)
            )
        }

        /**
         * 上报首页展现耗时(有闪屏广告则不上报)
         */
        @JvmStatic
        fun reportHomeShow() {
            if (!isEnabled()) {
                return
            }

            // A recorded ad-start time means the splash ad path ran, so home-page time is skipped
            // here. This relies on markAppOnCreate having stored "appOnCreate".
            if (!timeMap.containsKey("startGetAd")) {
                val currentTimeMillis = System.currentTimeMillis()
                val map = HashMap<String, Long>()
                map["启动->首页展现"] = currentTimeMillis - timeMap["appOnCreate"]!!
                StatisticsReporter.report(PropEvent.ofEventId("启动时长统计").extendPropMap(map))
            }
        }
    }
}
