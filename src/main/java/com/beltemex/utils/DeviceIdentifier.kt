/*
 * Static helpers that return device identifiers from the Wlb utility classes. Most of them pass
 * the application context from CommonUtil, plus an empty string, and return whatever the library
 * gives back, which may be null as the String? type allows. @JvmStatic lets Java callers write
 * DeviceIdentifier.getImei() without going through Companion.
 */
package com.beltemex.utils

import com.zensanor.commonlib.CommonUtil
import com.pelvivia.WlbInfoUtils
import com.pelvivia.util.WlbDeviceUtils
import com.pelvivia.util.WlbOAIDUtils

class DeviceIdentifier {

    companion object {

        /**获取UUID */
        @JvmStatic
        fun getUuid(): String? {
            return WlbInfoUtils.getWlbUUid(CommonUtil.getApplication(), "")
        }

        /**获取序列号 */
        @JvmStatic
        fun getSerial(): String? {
            return WlbInfoUtils.getSerial(CommonUtil.getApplication(), "")
        }

        /**获取OAID */
        @JvmStatic
        fun getOaid(): String? {
            // Unlike the others, this takes no context, and it turns a null result into "", so it
            // never returns null.
            return WlbOAIDUtils.getOaid() ?: ""
        }

        /**获取UID */
        @JvmStatic
        fun getUid(): String? {
            return WlbInfoUtils.getWlbUid(CommonUtil.getApplication(), "")
        }

        /**获取MEID */
        @JvmStatic
        fun getMeid(): String? {
            return WlbDeviceUtils.getMEID(CommonUtil.getApplication(), "")
        }

        /**获取MAC */
        @JvmStatic
        fun getMac(): String? {
            return WlbInfoUtils.getMAC(CommonUtil.getApplication(), "")
        }

        /**获取IMEI */
        @JvmStatic
        fun getImei(): String? {
            return WlbInfoUtils.getIMEI(CommonUtil.getApplication(), "")
        }

        /**获取android id */
        @JvmStatic
        fun getAndroidId(): String? {
            return WlbInfoUtils.getAndroidID(CommonUtil.getApplication(), "")
        }

        /**获取iccid */
        @JvmStatic
        fun getIccid(): String? {
            return WlbInfoUtils.getICCID(CommonUtil.getApplication(), "")
        }

        /**获取imsi */
        @JvmStatic
        fun getImsi(): String? {
            return WlbInfoUtils.getIMSI(CommonUtil.getApplication(), "")
        }
    }
}
