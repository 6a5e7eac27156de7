/*
 * A suspending Retrofit call that fetches the guide-flow task, which may be null.
 */
package com.beltemex.guideflow

import com.alneria.http.BaseResponse
import retrofit2.http.POST

interface ApiGuideFlowRequest {

    @POST("/apiv1/task/drainage")
    suspend fun getGuideFlow(): BaseResponse<GuideFlowBean?>
}
