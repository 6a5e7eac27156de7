/*
 * Turns a refresh request into a fetched list of hot-news sources, then into one flat list of
 * display rows, and keeps a per-group row count so positions in that flat list can be worked out
 * as groups expand and collapse. Calling refresh sets refreshType, which triggers the repository
 * fetch. The fetch result lands in sourceListLive, which starts an IO coroutine that builds the
 * rows and posts them to itemListLive. The builder writes positionCounts, and countItemsBefore and
 * toggleExpand read or adjust it, so every access takes its lock. toggleExpand publishes its
 * outcome through expandState, anchorPosition, isMoreExpanded and extraNewsLive.
 */
package com.beltemex.hotnews.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.seltarel.light2345.baseservice.statistics.Statistics
import com.seltarel.light2345.baseservice.utils.JsonUtils
import com.beltemex.bean.NewsItemBean
import com.beltemex.hotnews.bean.HotNewsItemBean
import com.beltemex.hotnews.bean.HotNewsSourceBean
import com.beltemex.hotnews.bean.StatusMessage
import com.beltemex.hotnews.repository.HotNewsRepository
import com.beltemex.report.NewsReportUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HotNewsViewModel(
    private val repository: HotNewsRepository
) : ViewModel() {

    /**
     * Private trigger: each non-empty value set here starts one repository fetch through the
     * observer in init.
     */
    private val refreshType = MutableLiveData<String>()

    val sourceListLive = MediatorLiveData<List<HotNewsSourceBean>>()

    val itemListLive = MediatorLiveData<List<HotNewsItemBean>>()

    val extraNewsLive = MutableLiveData<List<HotNewsItemBean>>()

    /** 刷新结果提示 */
    val statusLive = MutableLiveData<StatusMessage>()
    /**
     * Maps a group's index in the source list to the number of rows it takes in itemListLive. The
     * IO builder and main-thread callers both touch it, so every read or write is inside
     * synchronized(positionCounts).
     */
    private val positionCounts = LinkedHashMap<Int, Int>()

    /**
     * Stays 0 until the first toggleExpand, then holds STATE_EXPANDED or STATE_COLLAPSED for the
     * latest toggle.
     */
    var expandState: Int = 0

    /**
     * Flat-list index computed by the latest toggleExpand; the worked numbers are shown there.
     */
    var anchorPosition: Int = 0

    /** 是否由 viewType 为 30 的条目触发展开/收起 */
    var isMoreExpanded: Boolean = false

    /**
     * False from refresh until the built rows have been posted on the main thread.
     */
    var isDataLoaded: Boolean = false

    /**
     * Sent with every request report and copied onto every parsed item.
     */
    val mediaId = "700105"

    companion object {
        const val STATE_EXPANDED = 1
        const val STATE_COLLAPSED = 2
    }

    init {
        // MediatorLiveData only observes its sources while it has an active observer, so no fetch
        // happens unless something observes sourceListLive or itemListLive.
        sourceListLive.addSource(refreshType, Observer<String> { type ->
            if (!type.isNullOrEmpty()) {
                // The refresh type only goes into the reports; the fetch itself always asks for
                // "hot".
                repository.fetchHotNewsList(
                    "hot",
                    { result: List<HotNewsSourceBean>? ->
                        sourceListLive.postValue(result)
                        statusLive.postValue(StatusMessage(true, "热榜已更新"))
                        NewsReportUtils.reportRequest(mediaId, "success", "down", type, "hot")
                    },
                    { _: Int, _: String? ->
                        statusLive.postValue(StatusMessage(false, "网络不佳，请重试"))
                        NewsReportUtils.reportRequest(mediaId, "failure", "down", type, "hot")
                        // On failure sourceListLive keeps its previous value, so the row list is
                        // not rebuilt; only the status and the statistics event go out.
                        Statistics.create()
                            .module("rb")
                            .page("rmtab")
                            .location("rbqqsb")
                            .event("sb")
                            .send()
                    }
                )
            }
        })
        itemListLive.addSource(sourceListLive, Observer<List<HotNewsSourceBean>> { sourceBeanList ->
            CoroutineScope(Dispatchers.IO).launch {
                // Rows are collected in a local list and published once, so observers never see a
                // half-built list.
                val itemList = mutableListOf<HotNewsItemBean>()
                // The lock covers the whole build, so countItemsBefore and toggleExpand never read
                // counts while groups are being rewritten.
                synchronized(positionCounts) {
                sourceBeanList?.forEachIndexed { pos, source ->
                    if (source.displayStyle != 21) {
                        val header = createHeaderItem(pos, source)
                        itemList.add(header)
                        appendSourceItems(pos, source, itemList)
                    } else {
                        val header = createHeaderItem(pos, source)
                        itemList.add(header)
                        buildExpandableItems(pos, source, itemList)
                    }
                }
                }
                // postValue still queues the list, so observers may see isDataLoaded true a
                // main-loop turn before the list arrives.
                withContext(Dispatchers.Main.immediate) {
                    itemListLive.postValue(itemList)
                    isDataLoaded = true
                }
            }
        })
    }


    /**
     * 构建 displayStyle == 21 样式源的展开/收起项
     */
    private fun buildExpandableItems(
        groupIndex: Int,
        source: HotNewsSourceBean,
        result: MutableList<HotNewsItemBean>
    ) {
        // Each bean's content is parsed as JSON. A parse failure drops that item and sends a
        // statistics event, but the split below still counts unparsed beans.
        val size: List<NewsItemBean> = source.newsList
        val extraNewsList = ArrayList<HotNewsItemBean>()
        val itemList = ArrayList<HotNewsItemBean>()
        for (i in size.indices) {
            val newsBean = size[i]
            val childIndex = i + 1
            try {
                val item = JsonUtils.fromJson<HotNewsItemBean>(
                    newsBean.content,
                    HotNewsItemBean::class.java
                ).apply {
                    viewType = source.displayStyle
                    mainPos = groupIndex
                    secondPos = childIndex
                    iSetIsReport(newsBean.iIsReport())
                    hotNewsSource = source.thirdSource
                    channelType = source.channelType
                    mediaId = this@HotNewsViewModel.mediaId
                }
                // Indexes below maxCount are shown; for example, maxCount 5 with 8 news puts
                // indexes 0–4 in itemList and 5–7 in extraNewsList.
                if (i > source.maxCount - 1) {
                    extraNewsList.add(item)
                } else {
                    itemList.add(item)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Statistics.create()
                    .module("rb")
                    .page("rmtab")
                    .location("sjjxsb")
                    .event("sb")
                    .send()
            }
        }
        // Shown items are not added to result one by one but carried inside this single viewType
        // 21 row.
        val extraHead = HotNewsItemBean().apply {
            viewType = 21
            mainPos = groupIndex
            maxCount = source.maxCount
            extraNews = itemList
        }
        result.add(extraHead)
        // Counts the header plus this container row; adding the tail raises it to 3.
        positionCounts[groupIndex] = 2
        // Compares the raw news count, so the tail appears whenever the source sent more than
        // maxCount beans, even if some failed to parse.
        if (size.size > source.maxCount) {
            val extraTail = HotNewsItemBean().apply {
                viewType = 30
                mainPos = groupIndex
                maxCount = source.maxCount
                extraNews = extraNewsList
            }
            result.add(extraTail)
            positionCounts[groupIndex] = 3
        }
    }

    /**
     * 构建来源标题项，含更新时间文案
     */
    private fun createHeaderItem(pos: Int, source: HotNewsSourceBean): HotNewsItemBean {
        return HotNewsItemBean().apply {
            viewType = 28
            mainPos = pos
            sourceName = source.title
            val updateTime = source.updateTime
            // updateTime is compared with the current time in seconds. For example, 7500 s gives
            // 125 min, then 2 h, shown as "2小时前更新", or "1小时前更新" for a hot_list source. 30 s gives
            // 0 min, which is raised to 1. A zero or future difference gives an empty string.
            val diValueTime = System.currentTimeMillis() / 1000 - updateTime
            this.updateTime =
                if (diValueTime > 0) {
                    val timeMin = diValueTime / 60
                    if (timeMin >= 60) {
                        val timeHour = timeMin / 60
                        // Hours are capped at 99.
                        val timeStr = if (timeHour > 99) 99L else timeHour
                        if ((timeStr > 1) && "hot_list" == source.thirdSource) {
                            "1小时前更新"
                        } else {
                            "${timeStr}小时前更新"
                        }
                    } else {
                        val timeStr = if (timeMin <= 0) 1L else timeMin
                        "${timeStr}分钟前更新"
                    }
                } else ""
        }
    }

    /**
     * 构建非 21 样式源的条目
     */
    private fun appendSourceItems(
        groupIndex: Int,
        source: HotNewsSourceBean,
        result: MutableList<HotNewsItemBean>
    ) {
        val size: List<NewsItemBean> = source.newsList
        val extraNewsList = ArrayList<HotNewsItemBean>()
        // This is taken after the caller has already added the header, which is why the counts
        // below add 1.
        val startSize = result.size
        for (i in size.indices) {
            val newsBean = size[i]
            val childIndex = i + 1
            try {
                val item = JsonUtils.fromJson<HotNewsItemBean>(
                    newsBean.content,
                    HotNewsItemBean::class.java
                ).apply {
                    viewType = source.displayStyle
                    mainPos = groupIndex
                    secondPos = childIndex
                    iSetIsReport(newsBean.iIsReport())
                    hotNewsSource = source.thirdSource
                    channelType = source.channelType
                    mediaId = this@HotNewsViewModel.mediaId
                }
                // Same split as buildExpandableItems, except that shown items go straight into
                // result as separate rows.
                if (i > source.maxCount - 1) {
                    extraNewsList.add(item)
                } else {
                    result.add(item)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Statistics.create()
                    .module("rb")
                    .page("rmtab")
                    .location("sjjxsb")
                    .event("sb")
                    .send()
            }
        }
        // Hidden items travel inside one viewType 29 footer row until toggleExpand hands them out
        // through extraNewsLive.
        if (size.size > source.maxCount) {
            val extraItem = HotNewsItemBean().apply {
                viewType = 29
                mainPos = groupIndex
                maxCount = source.maxCount
                extraNews = extraNewsList
            }
            result.add(extraItem)
            // Rows this group takes in the flat list are its header, shown items and the type-29
            // footer; e.g. 15 parsed news with maxCount 10 give 10 + 1 + 1 = 12.
            positionCounts[groupIndex] = (result.size - startSize + 1)
        } else {
            // Header plus every parsed item, as extraNewsList is empty here.
            positionCounts[groupIndex] = (result.size - startSize + 1)
        }
    }

    /**
     * Sums the rows of all groups whose index is below position, giving the flat index of that
     * group's header. For example, counts {0:12, 1:3, 2:12} with position 2 give 15. The map is
     * copied under the lock and summed outside it.
     */
    fun countItemsBefore(position: Int): Int {
        var count = 0
        val subMap = LinkedHashMap<Int, Int>()
        synchronized(positionCounts) {
        for (entry in positionCounts.entries) {
            if (entry.key < position) {
                subMap[entry.key] = entry.value
            }
        }
        }
        for (entry in subMap.entries) {
            count += entry.value
        }
        return count
    }

    /**
     * Must run on the main thread, since extraNewsLive.value uses setValue. Both branches sum the
     * counts of groups up to mainPos starting from -1, which yields the index of the group's last
     * row.
     */
    fun toggleExpand(itemBean: HotNewsItemBean) {
        synchronized(positionCounts) {
        // Expanding a non-30 row grows the group's count by its extras. For example, counts {0:12,
        // 1:12} with 5 extras in group 1 give anchor -1+12+12 = 23, and group 1 becomes 17.
        if (itemBean.expendState) {
            val subMap = LinkedHashMap<Int, Int>()
            for (entry in positionCounts.entries) {
                if (entry.key <= itemBean.mainPos) {
                    subMap[entry.key] = entry.value
                }
            }

            var count = -1
            for (value in subMap.values) {
                count += value
            }

            if (itemBean.viewType != 30) {
                positionCounts[itemBean.mainPos]?.let { value ->
                    positionCounts[itemBean.mainPos] = value + itemBean.extraNews.size
                }
                isMoreExpanded = false
            } else {
                // For the viewType 30 tail, the anchor is one row earlier and the group's count is
                // left unchanged.
                count -= 1
                isMoreExpanded = true
            }
            expandState = STATE_EXPANDED
            anchorPosition = count
            extraNewsLive.value = itemBean.extraNews
        } else {
            // Collapsing mirrors expanding: with group 1 at 17 the sum is 28, minus 5 extras gives
            // 23 again, and the count drops back to 12.
            val subMap = LinkedHashMap<Int, Int>()
            for (entry in positionCounts.entries) {
                if (entry.key <= itemBean.mainPos) {
                    subMap[entry.key] = entry.value
                }
            }

            var count = -1
            for (value in subMap.values) {
                count += value
            }

            if (itemBean.viewType != 30) {
                count -= itemBean.extraNews.size
                positionCounts[itemBean.mainPos]?.let { value ->
                    positionCounts[itemBean.mainPos] = value - itemBean.extraNews.size
                }
                isMoreExpanded = false
            } else {
                count = count - 1
                isMoreExpanded = true
            }
            expandState = STATE_COLLAPSED
            anchorPosition = count
            extraNewsLive.value = itemBean.extraNews
        }
        }
    }

    /**
     * Uses setValue, so this needs the main thread. Setting the same string again still notifies
     * the mediator and refetches.
     */
    fun refresh(refreshType: String) {
        isDataLoaded = false
        this.refreshType.value = refreshType
        NewsReportUtils.reportRequest(mediaId, "launch", "down", refreshType, "hot")
    }

}
