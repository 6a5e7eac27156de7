/*
 * A process-wide singleton keeping an on-by-default switch and the last GoldReduceRate handed in.
 * Each setter overwrites its stored value and each getter reads it back, and the switch never
 * consults the stored rate.
 */
package com.beltemex.taskmodule

import com.beltemex.absservice.task.nestask.bean.GoldReduceRate

/**
 * desction: 降低金币奖励的管理类
 */
object GoldReduceRateManager {

    private var goldReduceRate : GoldReduceRate? = null

    private var enabled = true

    /**
     * 设置降低奖励开关
     */
    fun setEnabled(status: Boolean) {
        enabled = status
    }

    fun enableOpened(): Boolean {
        return enabled
    }

    fun setGoldReduceRate(goldReduce: GoldReduceRate?) {
        goldReduceRate = goldReduce
    }

    fun getGoldReduceRate(): GoldReduceRate? {
        return goldReduceRate
    }

}
