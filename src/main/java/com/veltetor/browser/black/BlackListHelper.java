/*
 * Checks a URL against a remote blacklist service, keeps the URLs it reports as blacklisted in a
 * set, and reports each outcome to a weakly held listener. checkBlackList2 first tells the
 * listener to add the raw URL, then sends the encoded URL on an io thread. A reply with status
 * true adds the URL to the set and signals onHandleBlacklist. A reply with status false repeats
 * the add call. A null reply or a failure asks the listener to remove the URL. isBlacklisted
 * answers from the set alone, matching with or without a trailing slash.
 */
package com.veltetor.browser.black;

import android.text.TextUtils;

import com.veltetor.browser.http.ApiClientHolder;
import com.veltetor.utils.UrlUtils;
import com.alneria.http.exception.ApiException;
import com.alneria.util.CommonLogger;
import com.beltemex.absservice.http.pop.ApiResponseObserver;

import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class BlackListHelper {

    private static final String TAG = "BlackListHelper";
    public static final String BLACKLIST_PAGE_URL = "file:///android_asset/html/blacklist_page.html";
    /**
     * Held weakly so the helper does not keep the listener alive. It stays null until
     * setOnResponseListener is called.
     */
    private WeakReference<OnResponseListener> listenerRef;
    /**
     * Written from the io thread and read by isBlacklisted, so every access here locks on the set
     * itself.
     */
    public HashSet<String> blackUrls = new HashSet<>();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper.
     */
    private static volatile BlackListHelper instance;

    private BlackListHelper() {

    }

    public static boolean isBlacklisted(String url) {
        BlackListHelper helper = getInstance();
        if (helper == null) return false;
        return helper.containsUrl(url);
    }

    private boolean containsUrl(String url) {
        synchronized (blackUrls) {
            return !TextUtils.isEmpty(url) && url.length() >= 1
                    && (blackUrls.contains(url) || blackUrls.contains(url + "/") || (url.endsWith("/") && blackUrls.contains(url.substring(0, url.length() - 1))));
        }
    }

    /**
     * Runs on the io thread. It works on whichever singleton getInstance returns at that moment,
     * so after reset the result lands in the new instance. Any exception is printed and swallowed.
     */
    private void handleResponse(BlackUrlResponse response, String url) {
        try {
            BlackListHelper helper = getInstance();
            if (helper == null) return;

            if (response == null) {
                OnResponseListener listener = helper.listenerRef.get();
                if (listener != null) listener.onHandleRemoveUrlFromMap(url);
                return;
            }

            if (response.isStatus()) {
                synchronized (helper.blackUrls) {
                    helper.blackUrls.add(url);
                }
                if (helper.listenerRef != null) {
                    OnResponseListener listener = helper.listenerRef.get();
                    if (listener != null) listener.onHandleBlacklist();
                }
            } else {
                if (helper.listenerRef != null) {
                    OnResponseListener listener = helper.listenerRef.get();
                    if (listener != null) listener.onHandleAddUrlToMap(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any request failure is reported as a removal of the raw URL, the same as a null reply.
     */
    private void handleError(String url) {
        try {
            BlackListHelper helper = getInstance();
            if (helper == null) return;
            if (helper.listenerRef != null) {
                OnResponseListener listener = helper.listenerRef.get();
                if (listener != null) listener.onHandleRemoveUrlFromMap(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static BlackListHelper getInstance() {
        if (instance == null) {
            synchronized (BlackListHelper.class) {
                if (instance == null) instance = new BlackListHelper();
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new helper with an empty set and no listener.
     */
    public static void reset() {
        instance = null;
    }

    public void setOnResponseListener(OnResponseListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * An empty URL returns before anything is sent. The listener calls use the raw URL while the
     * request carries the encoded one, so callbacks can be matched to the URL the caller passed
     * in.
     */
    public void checkBlackList2(String url) {
        if (TextUtils.isEmpty(url)) return;
        String encodedUrl = UrlUtils.encode(url);
        CommonLogger.logDebugWithTag(TAG, "encode url:" + encodedUrl);

        try {
            if (listenerRef != null) {
                OnResponseListener listener = listenerRef.get();
                if (listener != null) listener.onHandleAddUrlToMap(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both subscribeOn and observeOn use the io scheduler, so the response handling and every
        // listener callback run off the main thread.
        ApiClientHolder.getInstance().createService(ApiBlackList.class, "https://blacklist-api.example")
                .checkBlackList(encodedUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ApiResponseObserver<BlackUrlResponse>() {
                    @Override
                    public void onSuccess(BlackUrlResponse response) {
                        handleResponse(response, url);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        handleError(url);
                    }
                });
    }

    public interface OnResponseListener {
        void onHandleBlacklist();

        void onHandleAddUrlToMap(String url);

        void onHandleRemoveUrlFromMap(String url);
    }
}
