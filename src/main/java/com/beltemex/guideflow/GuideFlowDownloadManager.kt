/*
 * Keeps one process-wide downloader for the guide-flow app. download fetches the package on a
 * single background thread into files/guideflow/<md5>.apk. If the md5 is missing, it uses the
 * URL's hash as the file name. install then finds the same file, registers a package-added
 * receiver and hands the file to ApkUtils. Every event reaches the weakly held listeners on the
 * main thread. The last bean passed to setGuideFlow or download decides which file install looks
 * for.
 */
package com.beltemex.guideflow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.beltemex.utils.ApkUtils
import com.zensanor.commonlib.CommonUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.Executors

/**
 * Downloads the guide-flow app's package into the app's files (named by its md5), starts its
 * installer, and tells the listeners how far it got.
 */
class GuideFlowDownloadManager private constructor() {
    /**
     * Holds weak references, so a page that registers and is destroyed without removing itself is
     * not kept alive.
     */
    private val listeners = ArrayList<WeakReference<Listener>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor = Executors.newSingleThreadExecutor()
    private var guideFlow: GuideFlowBean? = null
    private var installReceiver: BroadcastReceiver? = null
    /**
     * Set to true on the caller's thread and back to false on the executor thread, which is why it
     * is volatile.
     */
    @Volatile
    private var downloading = false

    fun setGuideFlow(bean: GuideFlowBean?) {
        guideFlow = bean
    }

    fun addListener(listener: Listener) {
        // Clears dead entries and any earlier entry for the same listener first, so a listener
        // added twice is still called once per event.
        listeners.removeAll { it.get() == null || it.get() === listener }
        listeners.add(WeakReference(listener))
    }

    fun isDownloading(): Boolean = downloading

    /**
     * Checks only the md5-named file, so a package that was saved under its URL hash is not seen
     * here.
     */
    fun isDownloaded(md5: String): Boolean = md5.isNotEmpty() && apkFile(md5).exists()

    fun download(bean: GuideFlowBean?) {
        val url = bean?.downloadUrl
        // Another download already running, or a missing URL, is ignored without any callback.
        if (downloading || url.isNullOrEmpty()) {
            return
        }
        guideFlow = bean
        downloading = true
        notify { it.onDownloadStarted() }
        // For example, packageMd5 "abc" saves to files/guideflow/abc.apk.
        val target = apkFile(bean.packageMd5 ?: url.hashCode().toString())
        executor.execute {
            val ok = try {
                fetch(url, target)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                target.delete()
                false
            }
            // Cleared before the result is posted, so a listener that reacts to onDownloadFailed
            // can start a new download at once.
            downloading = false
            notify { if (ok) it.onDownloadCompleted() else it.onDownloadFailed() }
        }
    }

    fun install() {
        val bean = guideFlow ?: return
        // Derives the file name the same way as download, so it finds the file that download
        // wrote.
        val file = apkFile(bean.packageMd5 ?: bean.downloadUrl?.hashCode()?.toString() ?: "")
        if (!file.exists()) {
            return
        }
        val context = CommonUtil.getApplication()
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") }
        // Unregisters any earlier receiver first, so repeated install calls leave only one
        // registered.
        installReceiver?.let { context.unregisterReceiver(it) }
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // Acts only on the broadcast for this task's package. Other apps' installs leave
                // the receiver registered.
                if (intent.data?.schemeSpecificPart == bean.packageName) {
                    context.unregisterReceiver(this)
                    installReceiver = null
                    notify { it.onInstallCompleted() }
                }
            }
        }.also { installReceiver = it }, filter)
        ApkUtils.installApk(file)
    }

    private fun fetch(url: String, target: File) {
        // Blocks the calling thread; it runs on the executor and throws on an error, so download
        // reports onDownloadFailed.
        val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        response.use {
            val body = it.body() ?: throw IllegalStateException("empty body")
            if (!it.isSuccessful) throw IllegalStateException("http " + it.code())
            val total = body.contentLength()
            target.parentFile?.mkdirs()
            // Written beside the target and renamed once whole, so a download cut off with the
            // process never reads as downloaded.
            val part = File(target.path + ".part")
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read: Int
                    var done = 0L
                    while (input.read(buffer).also { n -> read = n } != -1) {
                        output.write(buffer, 0, read)
                        done += read
                        // contentLength is -1 when the server sends no length, and then no
                        // progress is reported. Otherwise, for example, 4096 of 8192 bytes gives
                        // 0.5. A progress message is posted after every buffer read.
                        if (total > 0) {
                            val progress = done.toFloat() / total
                            notify { l -> l.onDownloadProgress(progress) }
                        }
                    }
                }
            }
            // The file appears under its final name only here, after the whole body has been
            // written.
            part.renameTo(target)
        }
    }

    private fun apkFile(name: String): File =
        File(File(CommonUtil.getApplication().filesDir, "guideflow"), "$name.apk")

    private fun notify(action: (Listener) -> Unit) {
        mainHandler.post {
            // Runs on the main thread, so listeners can touch views, and the list is read there at
            // delivery time.
            listeners.mapNotNull { it.get() }.forEach(action)
        }
    }

    companion object {
        /**
         * Created on first use by the lazy delegate, which is synchronized by default.
         */
        private val INSTANCE by lazy { GuideFlowDownloadManager() }

        @JvmStatic
        fun getInstance(): GuideFlowDownloadManager = INSTANCE
    }
}
