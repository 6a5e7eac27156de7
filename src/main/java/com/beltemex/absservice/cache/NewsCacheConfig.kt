package com.beltemex.absservice.cache

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.alneria.util.StorageUtils
import com.zensanor.commonlib.CommonUtil
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import com.tencent.mmkv.MMKV

class NewsCacheConfig(private var mApplication: Application) : PopNewsCacheUtil.CacheConfigListener {

    companion object {
        private const val newsCacheName = "news_cache"

        /**
         * Reads the plain SharedPreferences file directly rather than an MMKV cache. It is false
         * when the key was never written.
         */
        fun hasLaunchedLinkPage(): Boolean {
            val sp = CommonUtil.getApplication().getSharedPreferences(newsCacheName, Context.MODE_PRIVATE)
            return sp?.getBoolean("has_launch_linkpage", false) ?: false
        }
    }

    override fun getApplication(): Application {
        return mApplication
    }

    override fun getDefaultCacheId(): String {
        return "popnews_main"
    }

    // SharedPreferences files to migrate into MMKV
    override fun getLegacySpNameList(): List<String>? {
        return listOf(
            "popnews", "news2345_news",
            "local_city_sp_file"
        )
    }

    // Moves the H5 SharedPreferences store into its own MMKV cache and empties the old store
    override fun customMigrate(defaultMmkv: MMKV?) {
        try {
            val h5Cache = PopNewsCacheUtil.getCache("popnews_h5")
            val h5StoreSp: SharedPreferences =
                getApplication().getSharedPreferences("h5_store", Context.MODE_PRIVATE)
            // If no h5 cache is returned, the import is skipped and the old store is kept.
            if (h5Cache != null) {
                h5Cache.importFromSharedPreferences(h5StoreSp)
                // apply writes asynchronously. The clear is not on disk when this method returns.
                h5StoreSp.edit().clear().apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLegacyVersionPath(): String {
        return StorageUtils.getInternalFilesDir(mApplication, "legacy_cache")
    }

    override fun getUpdateKey(): String {
        return "SP_MIGRATE_STATUS"
    }
}
