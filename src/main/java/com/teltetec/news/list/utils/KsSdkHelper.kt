/*
 * Wraps the KS ad SDK. initKsSDK starts SDK setup on a background coroutine, and loadFeedEntry
 * asks the SDK for an entry element sized to screen width and hands it to a FetchFeedViewCallback.
 * initKsSDK returns before setup ends, so callers do not learn when, or whether, the SDK is ready.
 */
package com.teltetec.news.list.utils

import android.content.Context
import android.util.Log
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsEntryElement
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.SdkConfig
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil
import com.beltemex.absservice.news.NewsAnalytics
import com.beltemex.absservice.utils.PackageUtils
import com.beltemex.shell.BuildConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 * 描述: 快手ks sdk 工具
 */
object KsSdkHelper {
    private const val TAG = "KsSdkHelper"

    @JvmStatic
    fun loadFeedEntry(time: Long, position: Int, ksSceneId: Long, callback: FetchFeedViewCallback?) {
        val entryElementScene = KsScene.Builder(ksSceneId).build().apply {
            // 设置期望view宽度
            width = PopNewsScreenUtil.getScreenWidth()
        }
        // The load is skipped if there is no load manager. Errors are only logged, so the callback
        // hears of successes only and gets nothing on failure.
        KsAdSDK.getLoadManager()?.loadEntryElement(
            entryElementScene,
            object : KsLoadManager.EntryElementListener<KsEntryElement> {
                //入口广告加载成功
                override fun onEntryLoad(element: KsEntryElement?) {
                    if (element != null && callback != null) {
                        Log.d(TAG, "onEntryLoad success")
                        // time and position are passed back unchanged, which lets the caller tie
                        // the element to its request.
                        callback.fetchSuccess(time, position, element)
                    }
                }

                // 加载失败回调;code : 错误码; msg : 错误信息
                override fun onError(code: Int, msg: String) {
                    Log.d(TAG, "onEntryLoad error code : $code msg : $msg")
                }
            })
    }

    @JvmStatic
    fun initKsSDK(context: Context?) {
        // The scope is not tied to any lifecycle, so init runs to the end even if the caller is
        // gone. Failures become an analytics event and are not rethrown.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val config = SdkConfig.Builder()
                    .appId("YOUR_KS_APP_ID")
                    .appName(PackageUtils.getAppLabel())
                    .showNotification(true) // 这个是允许初始化显示通知栏
                    .debug(BuildConfig.IS_DEBUG)
                    .build()
                //SDK初始化，有可能抛异常
                KsAdSDK.init(context, config)
            } catch (e: Exception) {
                //初始化出错，上报事件
                NewsAnalytics.onEvent("ks_sdk_init_error")
                e.printStackTrace()
            }
        }
    }

    interface FetchFeedViewCallback {
        fun fetchSuccess(time: Long, position: Int, entryElement: KsEntryElement?)
    }
}
