/*
 * Rewrites request hosts to point at the test environment chosen for one of two projects
 * registered with EnvSwitcher. init must run first, because it sets up EnvSwitcher with a feedback
 * theme and registers both projects. After that, the Qkk and News pairs each read their own
 * project's current env name. Each pair either reports whether that env is online or passes a host
 * through resolveHost. resolveHost returns the host unchanged for the "online" env and otherwise
 * hands it to rewriteHost for domain substitution.
 */
package com.beltemex.absservice.env

import android.app.Application
import android.text.TextUtils

import com.alneria.util.CommonLogger
import com.galdetix.env.EnvSwitcher
import com.galdetix.env.EnvSwitcherConfig
import com.beltemex.absservice.R

object EnvSwitchManager {

    private val TAG = "EnvSwitchManager"
    private val QKK_PROJECT_NAME = "qkk"
    private val QKK_NEWS_PROJECT_NAME = "qkk_news"
    private val CN_DOMAIN = "2345.cn"
    private val COM_DOMAIN = "2345.com"
    private val BANG_HOST = "app.50bang.org"

    fun init(app: Application) {
        val config = EnvSwitcherConfig.Builder()
            .provideFeedbackTheme(R.style.EnvSwitcherCuTheme, false)
            .build()
        EnvSwitcher.init(app, config)
        registerEnvs()
    }

    private fun registerEnvs() {
        EnvSwitcher.register("趣看看", QKK_PROJECT_NAME)
        EnvSwitcher.register("信息流", QKK_NEWS_PROJECT_NAME)
    }

    fun isQkkOnline(): Boolean {
        val env = getQkkEnv()
        return EnvSwitcher.isOnline(env)
    }

    fun resolveQkkHost(host: String): String {
        val env = getQkkEnv()
        CommonLogger.logDebugWithTag(TAG, "qkk env is $env")
        val reslveHost = resolveHost(host, env)
        CommonLogger.logDebugWithTag(TAG, "qkk host is $host")
        CommonLogger.logDebugWithTag(TAG, "qkk real host is $reslveHost")
        return reslveHost
    }

    fun openEnvSettings() {
        EnvSwitcher.openEnvSettings()
    }

    fun isNewsOnline(): Boolean {
        val env = getNewsEnv()
        return EnvSwitcher.isOnline(env)
    }

    fun resolveNewsHost(host: String): String {
        val env = getNewsEnv()
        CommonLogger.logDebugWithTag(TAG, "news env is $env")
        val reslveHost = resolveHost(host, env)
        CommonLogger.logDebugWithTag(TAG, "news host is $host")
        CommonLogger.logDebugWithTag(TAG, "news real host is $reslveHost")
        return reslveHost
    }

    private fun resolveHost(host: String, env: String): String {
        // An empty host or an empty env name returns the input as-is, so nothing is rewritten
        // before a project env is known.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(env)) {
            return host
        }
        return when (env) {
            "online" -> {
                //正式环境 不需修改任何HOST
                host
            }

            else -> {
                rewriteHost(host, env)
            }
        }
    }

    private fun rewriteHost(host: String, env: String): String {
        var httpUrl = host
        // The when takes only the first matching branch. With env "test" the target is
        // "test.2345.cn", so "api.2345.com" becomes "api.test.2345.cn" and "app.50bang.org"
        // becomes "app-50bang.test.2345.cn". A host that contains both the .com domain and the
        // bang host only gets the .com replacement. A host that already contains the target skips
        // the first branch, so it is not rewritten twice.
        val target = "$env.${CN_DOMAIN}"
        when {
            //不含目标环境域名且包含COM的 url
            !httpUrl.contains(target) && httpUrl.contains(COM_DOMAIN) -> {
                httpUrl = httpUrl.replace(COM_DOMAIN, target)
            }
            httpUrl.contains(BANG_HOST) -> {
                httpUrl = httpUrl.replace(BANG_HOST, "app-50bang.$target")
            }
        }
        return httpUrl
    }

    private fun getQkkEnv(): String {
        return EnvSwitcher.getProjectEnv(QKK_PROJECT_NAME)
    }

    private fun getNewsEnv(): String {
        return EnvSwitcher.getProjectEnv(QKK_NEWS_PROJECT_NAME)
    }
}
