/*
 * Declares the callback a red-packet task manager uses to report task-data changes. The int type
 * sent with the nullable DoTaskDataModel is one of the constants below, and the model may be null
 * for events such as logout.
 */
package com.beltemex.absservice.task.nestask.interfaze

import com.beltemex.absservice.task.nestask.bean.DoTaskDataModel

interface IOfficialRedPackManagerDelegtor {
    /**
     * These values are the only ones the notify documentation lists for its type argument.
     */
    companion object {

        /**
         * 刷新任务中心数据成功
         */
        const val TYPE_REFRESH_SUCCESS = 1

        /**
         * 阅读新闻任务增加卷轴数量
         */
        const val TYPE_READ_NEWS_ADD_ROLLS = 3

        /**
         * 退出登录
         */
        const val TYPE_LOGOUT = 4
    }

    /**
     * 监听数据更新回调
     *
     * @param doTaskDataModel doTask请求返回的model
     *
     * @param type [TYPE_REFRESH_SUCCESS],[TYPE_READ_NEWS_ADD_ROLLS],[TYPE_LOGOUT]
     */
    fun notify(doTaskDataModel: DoTaskDataModel?, type: Int)


}
