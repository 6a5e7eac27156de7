/*
 * Does the work of one single-ad request on an executor thread. It checks the ids, prepares the
 * channel and loads the one ad through AdLifecycleHelper with a OneAdFetchCallback. Listener calls
 * made directly here run on that executor thread, not the main thread.
 */
package com.beltemex.ad.helper;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

class OneAdFetchTask implements Runnable{
    final OneAdFetchHelper outer;
    final String channelId;
    final String adId;
    final String sceneName;
    final WeakReference activityRef;
    final int adType;
    final OneAdFetchHelper.OneAdFetchListener listener;
    final int requestId;

    OneAdFetchTask(OneAdFetchHelper outer, String channelId, String adId, String sceneName, WeakReference activityRef, int adType, OneAdFetchHelper.OneAdFetchListener listener, int requestId) {
        this.outer = outer;
        this.channelId = channelId;
        this.adId = adId;
        this.sceneName = sceneName;
        this.activityRef = activityRef;
        this.adType = adType;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // onNoAdId takes no requestId, unlike the other two listener calls.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onNoAdId();
            }
            return;
        }

        AdLifecycleHelper.prepare(channelId);
        String scene = sceneName == null ? "news2345_default" : sceneName;
        // A missing or collected Activity ends the request as onFetchFail with a null cause; the
        // channel has already been prepared by this point.
        if (activityRef != null) {
            Activity activity = (Activity) activityRef.get();
            if (activity != null) {
                AdLifecycleHelper.loadAds(activity, scene, adType,
                        new OneAdFetchCallback(OneAdFetchTask.this), adId);
            } else {
                if (listener != null) {
                    listener.onFetchFail(requestId,null);
                }
            }
        } else {
            if (listener != null) {
                listener.onFetchFail(requestId,null);
            }
        }
    }
}
