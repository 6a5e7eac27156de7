/*
 * Reports to the server that a news item was shared, as a one-shot, fire-and-forget request.
 * reportShareSuccess first checks the network, then buildParams merges the common request params
 * with an encoded JSON "data" field. The call runs on an IO coroutine, where the response becomes
 * an ApiResult and its code goes to handleErrorCode. The outcome is only logged.
 */
package com.beltemex.share.request

import android.text.TextUtils
import com.alneria.http.HttpRequestManager
import com.alneria.http.exception.ApiException
import com.alneria.util.CommonLogger
import com.zensanor.commonlib.CommonUtil
import com.zensanor.commonlib.utils.NetworkUtils
import com.beltemex.absservice.http.common.ApiResult
import com.beltemex.absservice.http.common.handleErrorCode
import com.beltemex.absservice.http.common.errorToResult
import com.beltemex.absservice.http.common.withFlowLogging
import com.beltemex.absservice.http.news.BaseRequestParams
import com.beltemex.absservice.http.news.NewsApiCreator
import com.alneria.http.BaseResponse
import com.beltemex.absservice.service.UserService
import com.beltemex.absservice.utils.PayloadEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import kotlin.jvm.JvmStatic

/*
* @desc: 分享上报
*/
class ShareSuccessReportHelper : KoinComponent {

    private val tag = "ShareSuccessReportHelper"

    companion object {
        @JvmStatic
        val instance = ShareSuccessReportHelper()
    }

    private fun buildParams(newsId: String): MutableMap<String, String> {
        // The common params are copied into a new HashMap, so adding "data" below leaves the map
        // returned by getCommonParams unchanged.
        val params: MutableMap<String, String> = HashMap(BaseRequestParams.getCommonParams())
        val obj = JSONObject()
        try {
            //登录信息
            var passId: String? = UserService.getInstance().getPassId()
            // Null or empty values are left out of the JSON; if both are absent, an empty object
            // is still encoded and sent.
            if (!TextUtils.isEmpty(passId)) {
                obj.put("passid", passId)
            }
            //newsId
            if (!TextUtils.isEmpty(newsId)) {
                obj.put("newsId", newsId)
            }
        } catch (e: Exception) {
            // A failed put is only printed, and whatever was added to obj before it is still
            // encoded.
            e.printStackTrace()
        }
        //采用aes加密data
        val data = PayloadEncoder.encode(obj.toString())
        params["data"] = data
        return params
    }


    fun reportShareSuccess( newsId: String) {
        // When offline, nothing is sent, queued or retried.
        if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
            CommonLogger.logInfoWithTag(tag, "网络断开")
            return
        }
        var shareReportRequest = getKoin().get<NewsApiCreator>()
            .create(ApiShareSuccessReport::class.java)
        // Each call gets its own scope that is not tied to any lifecycle, so this method returns
        // before the request finishes.
        CoroutineScope(Dispatchers.IO).launch {
            flow {
                emit(shareReportRequest.reportShareSuccess(buildParams(newsId)))
            }.map {
                // A null body becomes a generic Failure; an unsuccessful response keeps its own
                // msg and code.
                if (it != null) {
                    if (it.isSuccess) {
                        ApiResult.Success(it.data)
                    } else {
                        ApiResult.Failure(ApiException(it.msg, it.code))
                    }
                } else {
                    ApiResult.Failure(ApiException("数据异常"))
                }
            }.map {
                //上报接口返回码
                if (it is ApiResult.Success<*>) {
                    // On success, handleErrorCode runs only if the wrapped value is itself a
                    // BaseResponse.
                    val response = it.value as? BaseResponse<*>
                    if (response != null) handleErrorCode(response.code)
                } else if (it is ApiResult.Failure) handleErrorCode(it.throwable.errorCode)
                // This step only has side effects and passes the result through unchanged.
                it
            }.catch { emit(it.errorToResult()) }
                .onCompletion { HttpRequestManager.getInstance().cancel(null) }
                .withFlowLogging()
                .collectLatest {
                    // The outcome is only logged and never returned to the caller.
                    if (it is ApiResult.Success<*>) {
                        CommonLogger.logInfoWithTag(tag, "上报成功")
                    } else if (it is ApiResult.Failure) {
                        CommonLogger.logInfoWithTag(tag, "上报失败")
                    }
                }
        }


    }

}
