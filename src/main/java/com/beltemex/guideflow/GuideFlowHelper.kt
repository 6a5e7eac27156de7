/*
 * Fetches the guide-flow data from the server, caches it as JSON, posts an update event and may
 * open the guide-flow page. fetchGuideFlow drives the whole path: the response becomes an
 * ApiResult, error codes are handled, then the result is saved, broadcast and optionally routed.
 * The cached info is stored under one shared key. The reward flag and its timestamp are stored per
 * user, and isRewardShownToday reads them to stop openGuideFlowPage from navigating twice in one
 * day.
 */
package com.beltemex.guideflow

import android.text.TextUtils
import com.alneria.http.HttpRequestManager
import com.alneria.http.exception.ApiException
import com.alneria.util.TimeUtils
import com.alneria.util.EventBusHelper
import com.zensanor.commonlib.CommonUtil
import com.seltarel.light2345.baseservice.arouter.ARouterNavigator
import com.seltarel.light2345.baseservice.arouter.RouterRequest
import com.seltarel.light2345.baseservice.base.BaseApplicationLike
import com.seltarel.light2345.baseservice.utils.ActivityStack
import com.seltarel.light2345.baseservice.utils.JsonUtils
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import com.beltemex.absservice.http.common.ApiResult
import com.beltemex.absservice.http.common.withErrorHandling
import com.beltemex.absservice.http.common.handleErrorCode
import com.beltemex.absservice.http.common.bindTag
import com.beltemex.absservice.http.common.errorToResult
import com.alneria.http.BaseResponse
import com.beltemex.absservice.http.pop.ApiErrorReporter
import com.beltemex.absservice.service.UserService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.JvmStatic
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object GuideFlowHelper : KoinComponent {
    /**
     * Tags the launched job and is the tag cancelled in onCompletion, so both must use the same
     * value.
     */
    private const val REQUEST_TAG = "TAG_REQUEST_GUIDE_FLOW"
    /**
     * The current user id is appended to this key, so each user keeps a separate flag.
     */
    private const val REWARD_SHOWED_KEY_PREFIX = "key_has_showed_guide_flow_reward_"
    private const val GUIDE_FLOW_INFO_KEY = "key_guide_flow_info"
    private const val REWARD_SHOWED_TIME_KEY = "key_guide_flow_reward_showed_time"

    /**
     * If the top activity is not a GuideFlowActivity, one stale instance is finished before
     * routing. If it already is one, routing still happens.
     */
    private fun openGuideFlowPage() {
        if (isRewardShownToday()) {
            return
        }
        val activity = BaseApplicationLike.getInstance().getTopActivity()
        if (activity !is GuideFlowActivity) {
            finishGuideFlowActivities()
        }
        // Routing goes through the application context, so it does not depend on the top activity.
        ARouterNavigator.getInstance().route(
            RouterRequest.builder()
                .context(CommonUtil.getApplication())
                .path("news2345://popnews/activity/guideflow")
                .build()
        )
    }

    private fun finishGuideFlowActivities() {
        val activities = ActivityStack.getInstance().getActivities()
        if (!activities.isNullOrEmpty()) {
            // The return exits the whole method, so only the first GuideFlowActivity found in the
            // stack is finished.
            activities.forEach {
                if (it is GuideFlowActivity) {
                    it.finish()
                    return
                }
            }
        }
    }

    @JvmStatic
    fun getGuideFlowInfo(): GuideFlowBean? {
        val jsonString = PopNewsCacheUtil.getString(GUIDE_FLOW_INFO_KEY, "")
        // A missing or removed entry comes back as the empty default, so the method returns null.
        if (TextUtils.isEmpty(jsonString)) return null
        return JsonUtils.fromJson(jsonString, GuideFlowBean::class.java)
    }

    @JvmStatic
    fun markRewardShown() {
        // Both the flag and the time must be written for isRewardShownToday to return true.
        PopNewsCacheUtil.putBoolean(REWARD_SHOWED_KEY_PREFIX + UserService.getInstance().getUserId(), true)
        PopNewsCacheUtil.putLong(REWARD_SHOWED_TIME_KEY + UserService.getInstance().getUserId(), System.currentTimeMillis())
    }

    @JvmStatic
    fun saveGuideFlowInfo(bean: GuideFlowBean?) {
        bean?.let {
            PopNewsCacheUtil.putString(GUIDE_FLOW_INFO_KEY, JsonUtils.toJsonOrNull(it))
        } ?: kotlin.run {
            PopNewsCacheUtil.remove(GUIDE_FLOW_INFO_KEY)
        }
    }

    @JvmStatic
    fun isRewardShownToday(): Boolean {
        // The flag alone is not enough: a reward shown yesterday leaves the flag true, but the
        // stored time fails the same-day check, so this returns false.
        return PopNewsCacheUtil.getBoolean(REWARD_SHOWED_KEY_PREFIX + UserService.getInstance().getUserId(), false)
                && TimeUtils.isSameDayMillis(System.currentTimeMillis(), PopNewsCacheUtil.getLong(REWARD_SHOWED_TIME_KEY + UserService.getInstance().getUserId(), 0))
    }

    fun fetchGuideFlow(showRewardAfterFetch: Boolean) {
        val apiGuideFlowRequest = get<ApiGuideFlowRequest>()
        // A new scope on Main.immediate runs a single-emission flow for one request.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            flow<BaseResponse<GuideFlowBean?>> {
                emit(apiGuideFlowRequest.getGuideFlow())
            }.map {
                // A null response becomes a Failure with a fixed message, so the collector only
                // ever sees an ApiResult.
                if (it != null) {
                    if (it.isSuccess) {
                        ApiResult.Success(it.data)
                    } else {
                        ApiResult.Failure(ApiException(it.msg, it.code))
                    }
                } else {
                    ApiResult.Failure(ApiException("数据异常"))
                }
            }.onEach {
                when (it) {
                    is ApiResult.Success -> {
                        val value = it.value
                        // A Success's code is passed on only when its value is itself a
                        // BaseResponse, while a Failure always passes on its error code.
                        if (value is BaseResponse<*>) {
                            handleErrorCode(value.code)
                        }
                    }
                    is ApiResult.Failure -> {
                        handleErrorCode(it.throwable.errorCode)
                    }
                }
            }.catch { throwable ->
                emit(throwable.errorToResult())
            }.onCompletion {
                // The tagged request is cancelled once the flow ends, whether it succeeded or
                // failed.
                HttpRequestManager.getInstance().cancel(REQUEST_TAG)
            }.withErrorHandling().collectLatest {
                when (it) {
                    is ApiResult.Success -> {
                        // Null data still clears the cache through saveGuideFlowInfo, but it posts
                        // no event and opens no page.
                        val guideFlowBean = it.value as GuideFlowBean?
                        saveGuideFlowInfo(guideFlowBean)
                        guideFlowBean?.let { bean ->
                            EventBusHelper.postEvent(GuideFlowUpdatedEvent(bean))
                            // Status 1 together with the caller's flag triggers navigation, and
                            // openGuideFlowPage still applies the daily check.
                            if (showRewardAfterFetch && bean.status == 1) {
                                openGuideFlowPage()
                            }
                        }
                    }
                    is ApiResult.Failure -> {
                        it.throwable.printStackTrace()
                        // The error is reported under the endpoint path that identifies this
                        // request.
                        ApiErrorReporter.reportApiException("/apiv1/task/drainage", it.throwable)
                    }
                }
            }
        }.bindTag(REQUEST_TAG)
    }

}
