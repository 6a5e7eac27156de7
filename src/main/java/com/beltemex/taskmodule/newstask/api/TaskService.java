/*
 * A Retrofit interface for the news task API. Each method is a form-encoded POST whose map of
 * parameters becomes the form fields, and each returns an RxJava Observable of the parsed
 * response. TaskDataRepository calls getTaskList, and TaskRewardHelper sends both its reports
 * through reportVideoLog.
 */
package com.beltemex.taskmodule.newstask.api;

import com.alneria.http.BaseResponse;
import com.beltemex.taskmodule.newstask.bean.dotask.DoTaskBean;
import com.beltemex.taskmodule.newstask.bean.tasklist.TaskBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 新闻任务接口：任务列表、完成任务、播放记录及日志上报
 */
public interface TaskService {

    @FormUrlEncoded
    @POST("v1/apiTask/getTaskList")
    Observable<TaskBean> getTaskList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/apiTask/finishTask")
    Observable<DoTaskBean> finishTask(@FieldMap Map<String, String> params);

    /**
     * TaskRewardHelper posts both video play records and push news reading records through this
     * endpoint.
     */
    @FormUrlEncoded
    @POST("v1/apiReport/reportVideoLog")
    Observable<BaseResponse> reportVideoLog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v2/apiReport/log")
    Observable<BaseResponse> reportData(@FieldMap Map<String, String> params);
}
