/*
 * Starts single-ad fetches on a shared thread pool. fetchOneAd wraps its arguments in a
 * OneAdFetchTask and queues it; the task checks the ids, loads the ad and answers through
 * OneAdFetchListener.
 */
package com.beltemex.ad.helper;

import android.app.Activity;

import com.alneria.util.ExecutorUtils;
import com.beltemex.ad.bean.NewsListAdModel;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public class OneAdFetchHelper {

    /**
     * Fixed at four threads and shared by all instances, so at most four single-ad tasks run at
     * once and the rest wait in the queue.
     */
    private static final ExecutorService executor =
            ExecutorUtils.newFixedExecutor(4, ExecutorUtils.newThreadFactory("Fetch One AD"));

    public void fetchOneAd(Activity activity, int requestId, final String channelId, final String adId, final String sceneName, final int adType, OneAdFetchListener listener) {
        // Weak so that a queued task does not keep the Activity alive.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        OneAdFetchTask task = new OneAdFetchTask(this,channelId, adId, sceneName, activityRef, adType, listener, requestId);
        executor.execute(task);
    }

    public interface OneAdFetchListener {
        /**
         * with ad info
         */
        void onFetchSuccess(int requestId, NewsListAdModel adModel);

        /**
         * without ad info
         */
        void onFetchFail(int requestId, Throwable e);

        /**
         * 广告接口无广告ID
         */
        void onNoAdId();
    }

}
