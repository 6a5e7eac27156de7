// Stand-in for the analytics SDK's upload loop base (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.internal.commiter;

import android.content.Context;

import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.util.WlbLogger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs doCommit on one background thread, one period after another; delayLoop makes the next
 * wait longer once.
 */
public abstract class AbsCommiter {

    private static final String TAG = "AbsCommiter";

    private final IClientImpl mClient;
    private ScheduledExecutorService mExecutor;
    private long mPeriodMillis;
    private volatile long mDelayMillis;

    public AbsCommiter(IClientImpl client) {
        mClient = client;
    }

    protected IClientImpl getClientHandler() {
        return mClient;
    }

    protected Context getContext() {
        return mClient.getContext();
    }

    protected abstract void doCommit();

    public abstract void startLoopCommit();

    protected synchronized void startLoop(TimeUnit unit, long period) {
        if (mExecutor != null) {
            return;
        }
        mPeriodMillis = unit.toMillis(period);
        mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "wlb-commit");
            t.setDaemon(true);
            return t;
        });
        mExecutor.schedule(this::runOnce, mPeriodMillis, TimeUnit.MILLISECONDS);
    }

    protected void delayLoop(TimeUnit unit, long delay) {
        mDelayMillis = unit.toMillis(delay);
    }

    private void runOnce() {
        try {
            doCommit();
        } catch (Throwable e) {
            WlbLogger.t(TAG).e(e, "commit error");
        }
        long next = mDelayMillis > 0 ? mDelayMillis : mPeriodMillis;
        mDelayMillis = 0;
        mExecutor.schedule(this::runOnce, next, TimeUnit.MILLISECONDS);
    }
}
