/*
 * ARouter provider contract for getting an optional ILocationManager; init does nothing by
 * default.
 */
package com.beltemex.absservice.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.beltemex.absservice.location.ILocationManager

interface ILocationService : IProvider {
    fun getLocationManager(): ILocationManager?

    override fun init(context: Context?) {

    }
}
