package com.beltemex.cmgame.request

import com.alneria.http.BaseResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The game backend on the news API: the user's game token and a passed level's reward.
 */
interface ApiCmGame {

    @FormUrlEncoded
    @POST(URL_GAME_INFO)
    suspend fun getGameInfo(@FieldMap params: Map<String, String>): BaseResponse<CmGameLoginInfoResponse>?

    @FormUrlEncoded
    @POST(URL_GAME_PASSED_REWARD)
    suspend fun getGamePassedReward(@FieldMap params: Map<String, String>): BaseResponse<CmGamePassedRewardResponse>?

    companion object {
        const val URL_GAME_INFO = "v1/apiGame/getGameInfo"
        const val URL_GAME_PASSED_REWARD = "v1/apiGame/getPassedReward"
    }
}
