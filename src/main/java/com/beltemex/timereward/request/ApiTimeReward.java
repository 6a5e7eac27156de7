/*
 * Retrofit interface for claiming the time reward, a POST with no body.
 */
package com.beltemex.timereward.request;

import com.alneria.http.BaseResponse;
import com.beltemex.timereward.bean.EarnedRewardEntity;

import io.reactivex.Observable;
import retrofit2.http.POST;

public interface ApiTimeReward {

    /**
     * Also the key under which failures are reported.
     */
    String URL_GET_TIME_REWARD = "/apiv1/task/getTimeReward";

    @POST(URL_GET_TIME_REWARD)
    Observable<BaseResponse<EarnedRewardEntity>> getTimeReward();
}
