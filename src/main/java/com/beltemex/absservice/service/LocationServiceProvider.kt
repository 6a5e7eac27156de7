/*
 * A shared instance forwards getLocationManager to the service ARouter resolves at
 * "/location/service", looking it up on every call.
 */
package com.beltemex.absservice.service

import com.alibaba.android.arouter.launcher.ARouter
import com.beltemex.absservice.location.ILocationManager
import kotlin.jvm.JvmStatic

class LocationServiceProvider : ILocationService {


    private fun getRouterService(): ILocationService {
        // The cast throws if navigation returns null or an object of another type.
        return ARouter.getInstance().build("/location/service").navigation() as ILocationService
    }

    companion object {
        @JvmStatic
        val INSTANCE = LocationServiceProvider()
    }

    override fun getLocationManager(): ILocationManager? {
        return getRouterService().getLocationManager()
    }
}
