package com.beltemex.absservice.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alneria.http.BaseResponse;
import com.beltemex.absservice.http.pop.EncryptionConfig;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import server.ApiServer;

/**
 * A form request through the app's own API client is sent encrypted, read by the server
 * stand-in, and its encrypted answer comes back decrypted and parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedApiRoundTripTest {

    interface TaskIndex {
        @FormUrlEncoded
        @POST("/apiv1/task/index")
        Observable<BaseResponse<JsonObject>> taskInfo(@Field("needTimeRewardAd") int needTimeRewardAd);
    }

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void encryptedFieldsReachServerAndAnswerIsDecrypted() {
        BaseResponse<JsonObject> withAd = EncryptionConfig.getInstance().create(TaskIndex.class)
                .taskInfo(1).blockingFirst();
        BaseResponse<JsonObject> withoutAd = EncryptionConfig.getInstance().create(TaskIndex.class)
                .taskInfo(0).blockingFirst();

        assertTrue(withAd.isSuccess());
        assertEquals(10, withAd.data.getAsJsonObject("timeReward").get("coin").getAsInt());
        // the field the app encrypted was read by the server: it decides whether the ad config comes
        assertTrue(withAd.data.has("timeRewardAd"));
        assertFalse(withoutAd.data.has("timeRewardAd"));
    }
}
