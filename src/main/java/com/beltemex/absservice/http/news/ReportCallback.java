package com.beltemex.absservice.http.news;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a fire-and-forget report: the answer is not used, a failure is only logged.
 */
public class ReportCallback implements Observer<Object> {
    private static final String TAG = "ReportCallback";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object response) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "report failed: " + e);
    }

    @Override
    public void onComplete() {
    }
}
