/*
 * Sends one location report per call to reportLocationInfo, from a new main-dispatcher coroutine.
 * After a connectivity check, the caller's map and the pass id are merged into a JSON object. That
 * object is encoded and added as the "data" field on top of the common request parameters. The
 * response then passes through ResultFlow, which turns it into an ApiResult, and StatusFlow, which
 * handles its error code. Thrown errors become a Failure, and the outcome is only logged.
 */
package com.beltemex.request

import android.text.TextUtils
import com.alneria.http.HttpRequestManager
import com.alneria.util.CommonLogger
import com.zensanor.commonlib.CommonUtil
import com.zensanor.commonlib.utils.NetworkUtils
import com.beltemex.absservice.http.common.withErrorHandling
import com.beltemex.absservice.http.news.BaseRequestParams
import com.beltemex.absservice.http.news.NewsApiCreator
import com.beltemex.absservice.service.UserService
import com.beltemex.absservice.utils.PayloadEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import com.beltemex.absservice.http.common.ApiResult
import com.beltemex.absservice.http.common.errorToResult

object LocationReportHelper : KoinComponent {
    private var TAG = "LocationReportHelper"

    /**
     * 将数据加密后转成 Map String,String
     */
    private fun buildEncryptedParams(map: HashMap<String, Any>): Map<String, String> {
        // A new HashMap, so adding "data" below leaves the shared common parameters unchanged.
        val params: MutableMap<String, String> = HashMap(BaseRequestParams.getCommonParams())
        val parameter = JSONObject()
        try {
            // 使用 passId
            val userManager = UserService.getInstance()
            val passId = userManager.getPassId()
            if (!TextUtils.isEmpty(passId)) {
                parameter.put("passid", passId)
            }
            // Caller entries are added after passid, so a "passid" key in the map replaces the
            // stored value.
            for ((key, value) in map) {
                parameter.put(key, value)
            }
        } catch (e: Exception) {
            // If an exception is caught, the JSON built so far is still encoded and sent.
            e.printStackTrace()
        }
        // The whole JSON text becomes the single encoded "data" value.
        var reportData: String = PayloadEncoder.encode(parameter.toString())
        params["data"] = reportData
        return params
    }

    /**
     * buildEncryptedParams
     */
    fun buildRequestParams(helper: LocationReportHelper, map: HashMap<String, Any>): Map<String, String> {
        return helper.buildEncryptedParams(map)
    }

    /**
     * TAG
     */
    fun getTag(helper: LocationReportHelper): String {
        return helper.TAG
    }

    /**
     * 上报位置信息
     */
    fun reportLocationInfo(locationParam: HashMap<String, Any>) {
        val appContext = CommonUtil.getApplication()
        // Without a connection, no request is built and nothing is reported.
        if (! NetworkUtils.isNetworkConnected(appContext)){
            CommonLogger.logInfoWithTag(TAG,"网络断开")
            return
        }
        val request: ApiLocationReportRequest = get<NewsApiCreator>()
                .create(ApiLocationReportRequest::class.java)

        CoroutineScope(Dispatchers.Main).launch {
            // The flow is cold, so encoding and the network call run only when it is collected
            // below.
            val flow = flow {
                //数据加密
                val params = buildRequestParams(LocationReportHelper, locationParam)
                emit(request.reportLocationInfo(params))
            }
            ResultFlow(flow)
                .let { StatusFlow(it) }
                .catch {
                    // Exceptions thrown upstream, including by the request itself, are emitted as
                    // a Failure instead of ending the coroutine.
                    emit(it.errorToResult())
                }
                .onCompletion {
                    // Runs after success, failure or cancellation alike.
                    HttpRequestManager.getInstance().cancel(null)
                }
                .withErrorHandling()
                .collectLatest {
                    if (it is ApiResult.Success<*>) {
                        it.value
                        CommonLogger.logInfoWithTag(getTag(LocationReportHelper),"上报成功")
                    }
                    if (it is ApiResult.Failure) {
                        it.throwable
                        CommonLogger.logInfoWithTag(getTag(LocationReportHelper),"上报失败")
                    }
                }
        }

    }
}
