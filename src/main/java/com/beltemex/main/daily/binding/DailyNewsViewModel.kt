/*
 * Loads the daily news feed through a request object obtained from Koin, turns the raw items into
 * typed news beans and publishes the outcome through LiveData. fetchDailyNews is the entry point:
 * it rejects overlapping calls with the loading flag, checks connectivity, then runs a coroutine
 * flow. The flow sends the request, wraps the response in an ApiResult, reports and caches it as
 * side effects, and finally posts list, change or error values. convertNewsList is called from
 * that flow and also rebuilds videoUrls. lastRequestTime, set on every fetch, is what
 * isRequestExpired compares against.
 */
package com.beltemex.main.daily.binding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.text.TextUtils
import com.alneria.http.HttpRequestManager
import com.alneria.http.exception.ApiException
import com.alneria.util.CommonLogger
import com.zensanor.commonlib.utils.MD5
import com.zensanor.commonlib.CommonUtil
import com.zensanor.commonlib.utils.NetworkUtils
import com.seltarel.light2345.baseservice.statistics.Statistics
import com.seltarel.light2345.baseservice.utils.JsonUtils
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil
import com.beltemex.R
import com.beltemex.absservice.http.common.ApiResult
import com.beltemex.absservice.http.common.bindTag
import com.beltemex.absservice.http.common.errorToResult
import com.beltemex.absservice.http.common.handleErrorCode
import com.beltemex.absservice.http.common.withErrorHandling
import com.beltemex.absservice.http.news.NewsRequestParams
import com.alneria.http.BaseResponse
import com.beltemex.bean.BaseNewsBean
import com.beltemex.bean.NewsItemBean
import com.beltemex.bean.SmallVideoBean
import com.beltemex.main.daily.bean.DailyCarouseItemEntity
import com.beltemex.main.daily.bean.DailyJokeItemEntity
import com.beltemex.main.daily.bean.DailyNewsItemEntity
import com.beltemex.main.daily.bean.DailyVideoItemEntity
import com.beltemex.main.daily.bean.fillCarouselList
import com.beltemex.main.request.ApiDailyNewsRequest
import com.beltemex.report.NewsReportUtils
import com.beltemex.utils.ResourceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.math.absoluteValue

class DailyNewsViewModel : ViewModel(), KoinComponent {
    private val TAG = "DailyNewsViewModel"

    /**
     * DN新闻列表
     */
    private val mutableNewsList: MutableLiveData<Pair<Int, List<BaseNewsBean?>?>> = MutableLiveData()
    /**
     * Read-only view of the list; the pair's first value is the status passed to fetchDailyNews
     * and the second is the converted list.
     */
    val newsList: LiveData<Pair<Int, List<BaseNewsBean?>?>> = mutableNewsList

    /**
     * 拉取成功时数据是否改变
     */
    val changeLiveData = MutableLiveData<Pair<Int, Boolean>>()

    /**
     * 拉取错误时的livedata
     */
    val errorLiveData = MutableLiveData<Pair<Int, String>>()
    val mediaLiveData = MutableLiveData<String>()
    /**
     * Set true at the start of a fetch and cleared on the no-network exit and in every
     * collectLatest branch, so a second call made meanwhile returns immediately.
     */
    private var loading: Boolean = false

    /**
     * Cleared and refilled on each convertNewsList call with the newsUrl of every type-3 item, in
     * feed order.
     */
    val videoUrls: MutableList<String> = mutableListOf()
    /**
     * Copied onto every bean that convertNewsList produces.
     */
    val mediaId: String = "700101"

    /**
     * Only STATUS_REFRESH (1) triggers changeLiveData; any other status, such as load more (2),
     * posts the list alone.
     */
    companion object {
        @JvmField
        var STATUS_REFRESH = 1
        private var STATUS_LOAD_MORE = 2
        private const val DAILY_INFO_TAG = "tag_request_daily_info"

        fun getStatusLoadMore(): Int = STATUS_LOAD_MORE
    }

    /**
     * Passed only for background fetches; isChanged is invoked solely with true, and never when
     * the body reports no change.
     */
    interface DailyNewsFetchCallBack {
        fun isChanged(isChanged: Boolean)
    }

    /**
     * 转换新闻List，转换成功后给部分新闻增加额外参数
     */
    fun convertNewsList(mDailyNews: List<NewsItemBean>?, newsCache: Int, channelType: String): List<BaseNewsBean?> {
        // Each element's content JSON is parsed into a class chosen by newsType, then stamped with
        // envelope fields; beans that fail to parse, or carousels left empty, are left out of the
        // result.
        val arrayList: MutableList<BaseNewsBean?> = mutableListOf()
        videoUrls.clear()
        mDailyNews?.forEachIndexed { index, element ->
            val content = element.content
            val newsType = element.newsType
            // Types 1, 2, 3, 4 and 6 are supported; any other value, for example 5, logs a warning
            // and yields a null class.
            val clazz: Class<out BaseNewsBean>? = when (newsType) {
                1 -> DailyNewsItemEntity::class.java
                2 -> DailyVideoItemEntity::class.java
                3 -> SmallVideoBean::class.java
                4 -> DailyJokeItemEntity::class.java
                6 -> DailyCarouseItemEntity::class.java
                else -> {
                    CommonLogger.logWarn("日报下发不支持的新闻类型")
                    null
                }
            }
            val baseNewsBean: BaseNewsBean? = JsonUtils.fromJson(content, clazz)
            // Envelope fields override whatever the parsed content held; newsCache comes from the
            // caller, 2 on the fetch path.
            baseNewsBean?.apply {
                this.newsType = element.newsType
                this.newsId = element.newsId
                this.report = element.report
                this.newsCache = newsCache
                this.channelType = channelType
                this.mediaId = this@DailyNewsViewModel.mediaId
            }

            // Only non-null beans reach the list, so the output can be shorter than the input.
            if (baseNewsBean != null) {
                when (element.newsType) {
                    // The carousel's inner list is filled first, and the item is added only if
                    // that list ends up non-empty.
                    6 -> {
                        (baseNewsBean as DailyCarouseItemEntity).fillCarouselList(newsCache, channelType)
                        //移除轮播图数据为空的item
                        if (baseNewsBean.carouseList.isNotEmpty()) {
                            arrayList.add(baseNewsBean)
                        }
                    }
                    3 -> {
                        videoUrls.add(baseNewsBean.newsUrl)
                        arrayList.add(baseNewsBean)
                    }
                    else -> {
                        arrayList.add(baseNewsBean)
                    }
                }
            }
        }
        return arrayList
    }

    /**
     *  用于埋点上报
     *  1 自动下拉刷新
     *  2 手动下拉刷新
     *  3 手动上滑刷新
     */
    private fun reportSwipe(fromType: Int, action: String, channelCode: String) {
        // Maps the source code to direction and mode: 1 gives down/auto, 2 down/manual, 3
        // up/manual; any other value sends nothing.
        when (fromType) {
            1 -> {
                NewsReportUtils.reportRequest("", action, "down", "auto", channelCode)
            }
            2 -> {
                NewsReportUtils.reportRequest("", action, "down", "manual", channelCode)
            }
            3 -> {
                NewsReportUtils.reportRequest("", action, "up", "manual", channelCode)
            }
            else -> {}
        }
    }

    /**
     * 判断是否刷新过期
     */
    private var lastRequestTime: Long = 0L
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, i.e. thirty minutes.
     */
    private val REFRESH_INTERVAL = 30 * 60 * 1000L
    fun isRequestExpired(): Boolean {
        // absoluteValue makes a clock set backwards count too; before any fetch lastRequestTime is
        // 0, so the difference is far above the interval and this returns true.
        return System.currentTimeMillis().minus(lastRequestTime).absoluteValue > REFRESH_INTERVAL
    }

    /**
     * 更新数据拉取时间
     */
    private fun updateRequestTime() {
        // Called at the very start of a fetch, so a fetch that then fails for lack of network
        // still resets the expiry window.
        lastRequestTime = System.currentTimeMillis()
    }

    /**
     * Sent with "cg" after a successful result and "sb" after a failed one.
     */
    private fun sendEventStatistic(status: String) {
        Statistics.create()
                .module("ribao")
                .page("ribao")
                .location("rbqq")
                .event(status)
                .send()
    }

    /**
     * 数据拉取
     * @param status 刷新来源（1 自动下拉，2 手动下拉，3 手动上滑）
     * @param callback 是否需要此回调来决定，本地是否保存数据
     */
    fun fetchDailyNews(status: Int, callback: DailyNewsFetchCallBack? = null, reportChannelType: String = "daily") {
        if (loading) {
            CommonLogger.logDebugWithTag(TAG, "正在获取数据中")
            return
        }
        loading = true
        // The timestamp is taken before the network check and before the request completes.
        updateRequestTime()
        if (!NetworkUtils.isNetworkConnected(CommonUtil.getApplication())) {
            CommonLogger.logDebugWithTag(TAG, "网络断开")
            // Code -1 marks a local failure; here the message is the refresh-error string, unlike
            // the empty message used for a null body.
            errorLiveData.postValue(-1 to ResourceUtils.getString(R.string.news2345_list_refresh_error))
            loading = false
            return
        }
        CommonLogger.logDebugWithTag(TAG, "start request daily news")
        val apiDailyNewsRequest = get<ApiDailyNewsRequest>()
        // A null callback marks a foreground fetch; only those send the launch, success and
        // failure swipe reports.
        if (callback == null) {
            reportSwipe(status, "launch", reportChannelType)
        }
        // The coroutine runs in this ViewModel's scope on the main dispatcher. It is registered
        // under DAILY_INFO_TAG, and onCompletion removes that tag
        // however the flow ends.
        viewModelScope.launch {
            flow {
                // Whether a callback exists is passed into the parameter builder.
                val params = NewsRequestParams.buildChangeParams(callback != null)
                emit(apiDailyNewsRequest.getDailyReportInfo(params))
            }.map { response ->
                if (response != null) {
                    if (response.isSuccess) {
                        ApiResult.Success(response.data)
                    } else {
                        ApiResult.Failure(ApiException(response.msg, response.code))
                    }
                } else {
                    ApiResult.Failure(ApiException("数据异常"))
                }
            }.onEach {
                // Error codes are handed to handleErrorCode for both outcomes before any further
                // processing.
                if (it is ApiResult.Success) {
                    val data = it.value
                    if (data is BaseResponse<*>) {
                        handleErrorCode(data.code)
                    }
                } else if (it is ApiResult.Failure){
                    handleErrorCode(it.throwable.errorCode)
                }
            }.catch {
                // Exceptions thrown upstream are turned into an ApiResult here, so they reach the
                // later stages instead of ending the coroutine.
                emit(it.errorToResult())
            }.onCompletion {
                // Runs however the flow ends, releasing the request registered under the tag.
                HttpRequestManager.getInstance().cancel(DAILY_INFO_TAG)
            }.withErrorHandling().onEach {
                // Side effects (reports, statistics, cache) run here before collectLatest posts
                // the results.
                when (it) {
                    is ApiResult.Success -> {
                        val body = it.value
                        if (callback == null) {
                            reportSwipe(status, "success", reportChannelType)
                        }
                        body?.apply {
                            // The callback learns only of a change; the cache and list conversion
                            // below run only for foreground fetches.
                            if (body.isChanged()) {
                                CommonLogger.logDebugWithTag(TAG, "map is changed")
                                callback?.isChanged(true)
                            } else {
                                CommonLogger.logDebugWithTag(TAG, "map not change")
                            }
                            //是否保存数据
                            if (callback == null) {
                                //服务器返回的是否为空
                                if (dailyNews.isNotEmpty()) {
                                    //服务器返回的JSON,与本地保存的JSON 内容进行比较
                                    val localJsonStr = PopNewsCacheUtil.getString("key_daily_news_history", "")
                                    val currentJsonStr = JsonUtils.toJsonOrNull(dailyNews)
                                    // An empty cached string always leads to a save; otherwise
                                    // equal MD5 digests mean identical JSON and nothing is stored.
                                    if (!TextUtils.isEmpty(localJsonStr) &&
                                            TextUtils.equals(MD5.getMd5(localJsonStr), MD5.getMd5(currentJsonStr))){
                                        CommonLogger.logDebugWithTag(TAG, "map dont save data")
                                    } else {
                                        CommonLogger.logDebugWithTag(TAG, "map save data")
                                        PopNewsCacheUtil.putString("key_daily_news_history", currentJsonStr)
                                        // dailyDataList is assigned only in this branch; when the
                                        // JSON matches the cache, the response bean keeps whatever
                                        // list it already held.
                                        this@apply.dailyDataList = this@DailyNewsViewModel.convertNewsList(this@apply.dailyNews, 2, reportChannelType)
                                    }
                                }
                            }
                        }
                        sendEventStatistic("cg")
                    }
                    is ApiResult.Failure -> {
                        if (callback == null) {
                            reportSwipe(status, "failure", reportChannelType)
                        }
                        sendEventStatistic("sb")
                    }
                }
            }.collectLatest {
                when (it) {
                    is ApiResult.Success -> {
                        val body = it.value
                        CommonLogger.logDebugWithTag(TAG, "数据获取成功")
                        body?.apply {
                            // Cleared before posting, so observers reacting to the posted values
                            // can start a new fetch.
                            loading = false
                            //拉取数据成功时，需要判断数据是否有变更
                            if (status == STATUS_REFRESH) {
                                if (isChanged()) {
                                    CommonLogger.logDebugWithTag(TAG, "数据改变,发送change通知 true")
                                    changeLiveData.postValue(status to true)
                                } else {
                                    CommonLogger.logDebugWithTag(TAG, "数据无改变，发送change通知 false")
                                    changeLiveData.postValue(status to false)
                                }
                            }
                            // Posted for every non-null body, whether or not the data changed.
                            mutableNewsList.postValue(status to this.dailyDataList)
                        } ?: run {
                            // A success without a body is treated as an error with code -1 and an
                            // empty message.
                            CommonLogger.logDebugWithTag(TAG, "数据为null")
                            loading = false
                            errorLiveData.postValue(-1 to "")
                        }
                    }
                    is ApiResult.Failure -> {
                        val exception = it.throwable
                        CommonLogger.logDebugWithTag(TAG, "数据获取失败")
                        loading = false
                        // The exception's error code is forwarded to observers with an empty
                        // message.
                        errorLiveData.postValue(exception.errorCode to "")
                    }
                }
            }
        }.bindTag(DAILY_INFO_TAG)
    }
}
