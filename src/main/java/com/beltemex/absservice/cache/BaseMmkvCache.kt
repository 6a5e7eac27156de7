/*
 * Base for MMKV-backed key-value stores: subclasses supply cacheId, and string reads, writes and
 * removals delegate to PopNewsCacheUtil with the matching MMKV instance.
 */
package com.beltemex.absservice.cache

import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import com.tencent.mmkv.MMKV

abstract class BaseMmkvCache {
    open fun putString(key: String?, value: String?) {
        PopNewsCacheUtil.putString(mmkv, key, value)
    }

    open fun getString(
        key: String?,
        defaultStr: String?
    ): String {
        return PopNewsCacheUtil.getString(mmkv, key, defaultStr)
    }

    abstract val cacheId: String

    /**
     * Looked up from cacheId on each access rather than stored in a field.
     */
    open val mmkv: MMKV?
        get() = PopNewsCacheUtil.getCache(cacheId)

    open fun remove(key: String?) {
        PopNewsCacheUtil.remove(mmkv, key)
    }
}
