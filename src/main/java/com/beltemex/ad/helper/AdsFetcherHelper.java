/*
 * Fetches a batch of feed ads on a shared background executor and reports the outcome to an
 * AdFetchListener on the main thread. fetchAds first validates the channel and ids, then joins the
 * ids into one request. It arms a TimeoutTask on mainHandler and calls AdLifecycleHelper.loadAds
 * with a listener built by createLoadListener. That listener cancels the timeout and forwards the
 * converted ads or the failure, or drops the result once the timeout has fired. The Activity is
 * held weakly and read only when a load is about to start.
 */
package com.beltemex.ad.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alneria.util.ExecutorUtils;
import com.alneria.util.CommonLogger;
import com.beltemex.ad.bean.DataEntityImpl;
import com.beltemex.ad.bean.NewsListAdModel;
import com.beltemex.ad.callback.FetchAdDataLoadListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class AdsFetcherHelper {
    /**
     * Static, so tasks from every instance of this helper run on this one executor.
     */
    private static final ExecutorService executor =
            ExecutorUtils.newExecutor(ExecutorUtils.newThreadFactory("Fetch AD"));

    /**
     * Weak so a pending fetch does not keep the Activity from being collected; a collected
     * Activity turns the fetch into onAdFetchFail(null).
     */
    private WeakReference<Activity> activityRef;
    /**
     * Lower bound on the wait: any timeoutMs at or below 2000 becomes 2000, so 500 gives 2000
     * while 5000 stays 5000.
     */
    private static final long TIMEOUT_MS = 2 * 1000L;

    /**
     * All listener callbacks and the TimeoutTask go through this main-looper handler, so the
     * listener sees them on the UI thread and timedOut is written there.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdsFetcherHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * adIds are joined in order into one comma-separated request, timeoutMs is raised to at least
     * 2000, and a null sceneName falls back to a default scene.
     */
    public void fetchAds(final String channelId, final List<String> adIds, final long timeoutMs,
                         final String sceneName, final int adType, final AdFetchListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked before prepare, so a blank channel or a null or empty id list never
                // reaches AdLifecycleHelper.
                if (TextUtils.isEmpty(channelId) || adIds == null || adIds.size() <= 0) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                CommonLogger.logDebugWithTag("adInsert", "商业化广告获取失败，无广告ID");
                                listener.onAdNoId();
                            }
                        }
                    });
                    return;
                }

                // Run for the channel before any load; the single-ad path does the same.
                AdLifecycleHelper.prepare(channelId);

                CommonLogger.logDebugWithTag("adInsert", "开始获取商业化广告-->条数："+adIds.size());
                StringBuilder sb = null;
                // Blank ids are skipped and the rest are joined with commas: ["a", "", "b"] gives
                // "a,b", while a list of only blanks leaves sb null.
                for (String id : adIds) {
                    if (!TextUtils.isEmpty(id)) {
                        if (sb == null) {
                            sb = new StringBuilder();
                            sb.append(id);
                        } else {
                            sb.append(",").append(id);
                        }
                    }
                }

                long time = timeoutMs;
                if (time <= TIMEOUT_MS) {
                    time = TIMEOUT_MS;
                }

                // The Activity is read here, on the worker thread, just before loading; if it was
                // collected, the fetch fails with a null cause and no timeout is armed.
                Activity context = null;
                if (activityRef != null) {
                    context = activityRef.get();
                }
                if (context == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdFetchFail(null);
                            }
                        }
                    });
                    return;
                }

                // Reached when every id was blank, a case the size check above cannot catch.
                if (sb == null || TextUtils.isEmpty(sb.toString())) {
                    //无广告ID
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                CommonLogger.logDebugWithTag("adInsert", "商业化广告获取失败，无广告ID-1");
                                listener.onAdNoId();
                            }
                        }
                    });
                    return;
                }

                // The timeout is armed before loadAds so it also covers a load that never calls
                // back; it is cancelled in createLoadListener when a result arrives first.
                TimeoutTask task = new TimeoutTask(listener);
                mainHandler.postDelayed(task, time);

                AdLifecycleHelper.loadAds(context,
                        sceneName == null ? "news2345_default" : sceneName, adType,
                        createLoadListener(listener, task), sb.toString());
            }
        });
    }

    /**
     * Both outcomes are ignored once the timeout has run, so a late result never follows
     * onAdTimeOut; otherwise the pending timeout is removed before the result is posted.
     */
    private FetchAdDataLoadListener createLoadListener(final AdFetchListener listener, final TimeoutTask timeoutTask) {
        return new FetchAdDataLoadListener() {
            @Override
            public void fetchAdFail(final Throwable e) {
                CommonLogger.logDebugWithTag("adInsert", "商业化广告获取失败");
                if (timeoutTask == null) {
                    return;
                }

                if (!timeoutTask.timedOut) {
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(timeoutTask);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdFetchFail(e);
                            }
                        }
                    });
                }
            }

            @Override
            public void fetchAdSuccess(List<DataEntityImpl> list) {
                if (timeoutTask == null) {
                    return;
                }
                if (!timeoutTask.timedOut) {
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(timeoutTask);
                    }

                    // A null or empty list converts to null, and it is still delivered through
                    // onAdFetchSuccess, so listeners must accept null.
                    final List<NewsListAdModel> ads = AdsShowHelper.toAdModels(list);
                    // With no listener nothing is posted, though the timeout has already been
                    // cancelled.
                    if (listener != null) {
                        if (ads != null && ads.size() > 0) {
                            CommonLogger.logDebugWithTag("adInsert", "商业化广告获取成功:" + ads.size());
                        } else {
                            CommonLogger.logDebugWithTag("adInsert", "商业化广告获取失败");
                        }

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdFetchSuccess(ads);
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Armed once per fetch; setting timedOut is the signal the load listener checks to drop later
     * results.
     */
    private class TimeoutTask implements Runnable {
        AdFetchListener listener;
        boolean timedOut;// 是否已超时

        public TimeoutTask(AdFetchListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            timedOut = true;
            CommonLogger.logDebugWithTag("adInsert", "商业化广告获取超时--信息流SDK自定义超时");
            if (listener != null) {
                listener.onAdTimeOut();
            }
        }
    }

    public interface AdFetchListener {
        /**
         * 广告接口配置有广告ID，且接口返回了
         * @param result 返回结果
         */
        void onAdFetchSuccess(List<NewsListAdModel> result);

        /**
         * 广告获取失败
         * @param e 失败原因，可能为空
         */
        void onAdFetchFail(Throwable e);

        /**
         * 广告接口无广告ID
         */
        void onAdNoId();

        /**
         * 广告获取超时
         */
        void onAdTimeOut();
    }
}
