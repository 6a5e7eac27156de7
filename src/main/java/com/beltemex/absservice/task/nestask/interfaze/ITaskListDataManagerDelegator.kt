/*
 * Describes the contract for a task-list data manager. It exposes the current reading and
 * red-packet task lists, plus the play-task list as a raw string. It answers questions about user
 * state. It lets callers control how and when the task list is fetched: a fetch interval, a
 * forced-fetch flag, a try-fetch, an on-resume fetch, and a fetch that keeps existing data. It
 * also takes do-task results and red-packet reward models, which update the red-packet task's
 * rolls, state and tips.
 */
package com.beltemex.absservice.task.nestask.interfaze

import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel
import com.beltemex.absservice.task.nestask.bean.RedPackageRewardModel
import com.beltemex.absservice.task.nestask.bean.TaskListDataModel

/**
 * getUserFreeze returns an Int status rather than a Boolean, and its values are not defined in
 * this interface. setIsForceFetchTaskListOpen likewise takes an Int instead of a flag.
 */
interface ITaskListDataManagerDelegator {
    /**
     * Task type codes run from 1 to 4, and the third-party hot news type stands apart at 99.
     */
    companion object {
        /**
         * 阅读赚钱任务类型
         */
        const val TYPE_READ = 1

        /**
         * 边玩边赚任务类型
         */
        const val TYPE_PLAY = 2

        /**
         * 小视频任务
         */
        const val TYPE_SMALL_VIDEO = 3

        /**
         * 笑话流任务类型
         */
        const val TYPE_JOKES_FEED = 4

        /**
         * 第三方热点任务类型
         */
        const val TYPE_THIRD_HOT_NEWS = 99

    }

    /**
     * 阅读赚钱任务列表
     */
    val continueReadTask: TaskListDataModel?

    /**
     * 边玩边赚任务列表
     */
    val starTaskCenterListBeanString: String?

    /**
     * 红包任务列表
     */
    val listOfficialRedPacketTask: TaskListDataModel?


    /**
     * 主开关是否打开
     */
    fun isMasterSwitchIsOpen(): Boolean

    /**
     * 是否是新用户
     */
    fun isNewUser(): Boolean

    /**
     * 用户是否被冻结
     */
    fun getUserFreeze():Int

    /**
     * 设置两次刷新任务列表时间间隔
     * @param fetchTaskListInterval 时长
     */
    fun setFetchTaskListInterval(fetchTaskListInterval: Long)

    /**
     * 设置强制刷新任务列表数据
     */
    fun setIsForceFetchTaskListOpen(isOpen: Int)

    /**
     * 尝试刷新获取任务列表数据
     */
    fun tryFetchTaskList()


    /**
     * 更新任务卷轴量
     */
    fun updateOfficialRedPacketScrolledRolls(data: DoTaskDataModel?)

    /**
     * 更新红包任务信息
     */
    fun updateOfficialRedPacketTaskState(officialReward: RedPackageRewardModel)

    /**
     * 更新卷轴提示语
     */
    fun updateOfficialRedPacketTaskTips(officialReward: RedPackageRewardModel)

    /**
     * 清空任务列表
     */
    fun clearListOfficialRedPacketTask()

    /**
     * onResume() 时刷新任务列表
     */
    fun fetchTaskListInNewsChannelFragmentOnResume()

    /**
     * 是否加载任务列表
     * @param forceRefresh 是否强制请求
     */
    fun fetchTaskListNoClearData(forceRefresh: Boolean)

}
