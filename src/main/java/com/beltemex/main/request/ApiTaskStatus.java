/*
 * Both box methods POST to the same path and get a BoxTaskBean; only the remind request sends a
 * form field, and FormUrlEncoded is what lets its Field parameter be sent.
 */
package com.beltemex.main.request;

import com.alneria.http.BaseResponse;
import com.beltemex.main.bean.BoxTaskBean;
import com.beltemex.main.bean.HomeTopScrollBean;
import com.beltemex.main.bean.NoviceTaskBean;
import com.beltemex.main.bean.TaskStatusBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit interface of the main page's task status requests.
 */
public interface ApiTaskStatus {
    String URL_TASK_STATUS = "/apiv1/task/homePage";
    String URL_NOVICE_TASK_REWARD = "/apiv1/task/newTaskReward";
    String URL_BOX_TASK_REWARD = "/apiv1/task/boxTaskReward";
    String URL_HOME_TOP_SCROLL = "/apiv1/task/homeTopScroll";

    /**
     * The answer holds the novice task and double-reward parts.
     */
    @POST(URL_TASK_STATUS)
    Observable<BaseResponse<TaskStatusBean>> requestTaskStatus();

    @POST(URL_NOVICE_TASK_REWARD)
    Observable<BaseResponse<NoviceTaskBean>> requestNoviceTaskRewardStatus();

    @POST(URL_HOME_TOP_SCROLL)
    Observable<BaseResponse<HomeTopScrollBean>> requestHomeScrollData();

    /**
     * Sends no type field, unlike requestBoxRemindData.
     */
    @POST(URL_BOX_TASK_REWARD)
    Observable<BaseResponse<BoxTaskBean>> requestBoxRewardData();

    /**
     * The same box-task answer, asked for its reminders (type 2).
     */
    @FormUrlEncoded
    @POST(URL_BOX_TASK_REWARD)
    Observable<BaseResponse<BoxTaskBean>> requestBoxRemindData(@Field("type") int type);
}
