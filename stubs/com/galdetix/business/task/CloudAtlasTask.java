// Stand-in for the in-house task SDK (com.galdetix.business, not served): its entry, which gives
// the recommended-task API and keeps the user id its log events would carry.
package com.galdetix.business.task;

import com.galdetix.business.task.recommend.RecommendApi;

public class CloudAtlasTask {
    private static final RecommendApi RECOMMEND_API = new RecommendApi();

    private static String userId = "";

    public static RecommendApi getRecommendApi() {
        return RECOMMEND_API;
    }

    public static void login(String uid) {
        userId = uid == null ? "" : uid;
    }

    public static void logout() {
        userId = "";
    }
}
