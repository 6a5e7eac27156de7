/*
 * Declares Retrofit suspend endpoints that POST a form-encoded needTimeRewardAd flag to the task
 * index path or the video task index path, each returning a nullable BaseResponse that wraps
 * TaskInforEntity.
 */
package com.beltemex.main.request

import com.alneria.http.BaseResponse
import com.beltemex.main.bean.TaskInforEntity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiTaskRequest {
    @FormUrlEncoded
    @POST(URL_GET_TASK_INDEX)
    suspend fun getTaskInfo(@Field("needTimeRewardAd") needTimeRewardAd: Int): BaseResponse<TaskInforEntity>?

    @FormUrlEncoded
    @POST(URL_GET_VIDEO_TASK_INDEX)
    suspend fun getVideoTaskInfo(@Field("needTimeRewardAd") needTimeRewardAd: Int): BaseResponse<TaskInforEntity>?

    companion object {
        // NOT_NEED_COUNT_AD and NEED_COUNT_AD are the two values callers pass as the
        // needTimeRewardAd field.
        const val NOT_NEED_COUNT_AD = 0   //不需要广告配置
        const val NEED_COUNT_AD = 1   //需要广告配置
        const val URL_GET_TASK_INDEX = "/apiv1/task/index"
        const val URL_GET_VIDEO_TASK_INDEX = "/apiv1/video/index"
    }
}
