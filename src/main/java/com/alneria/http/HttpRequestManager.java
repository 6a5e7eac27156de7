package com.alneria.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Running requests by tag, so a caller can cancel its requests by the tag it gave them.
 */
public class HttpRequestManager {
    private static final HttpRequestManager INSTANCE = new HttpRequestManager();

    private final Map<String, List<Disposable>> requests = new HashMap<>();

    public static HttpRequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String tag, Disposable request) {
        if (tag == null || request == null) {
            return;
        }
        List<Disposable> list = requests.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(tag, list);
        }
        list.add(request);
    }

    public synchronized void remove(String tag, Disposable request) {
        List<Disposable> list = tag == null ? null : requests.get(tag);
        if (list != null) {
            list.remove(request);
            if (list.isEmpty()) {
                requests.remove(tag);
            }
        }
    }

    /**
     * Cancels every request under the tag and forgets them. A null tag cancels nothing.
     */
    public void cancel(String tag) {
        List<Disposable> list;
        synchronized (this) {
            list = tag == null ? null : requests.remove(tag);
        }
        if (list != null) {
            for (Disposable request : list) {
                if (!request.isDisposed()) {
                    request.dispose();
                }
            }
        }
    }
}
