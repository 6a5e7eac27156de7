// Stand-in for the in-house task SDK (com.galdetix.business, not served): its entry, which gives
// the recommended-task API.
package com.galdetix.business.task;

import com.galdetix.business.task.recommend.RecommendApi;

public class CloudAtlasTask {
    private static final RecommendApi RECOMMEND_API = new RecommendApi();

    public static RecommendApi getRecommendApi() {
        return RECOMMEND_API;
    }
}
