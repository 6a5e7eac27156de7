/*
 * Filters clicks before onThrottledClick runs. A click passes only if one-shot mode does not block
 * it and it does not come within intervalMillis of the last accepted click. That time is static,
 * so all instances share it. An accepted click marks its instance as clicked, and in one-shot mode
 * this blocks every later click until setClicked(false) is called.
 */
package com.seltarel.light2345.baseservice.view;

import android.view.View;

/**
 * 防抖点击监听，避免重复点击，可设置为只响应一次
 *
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    private static long lastClickTime = 0;
    private long intervalMillis = 900;
    private boolean oneShot = false;
    private boolean clicked = false;

    public abstract void onThrottledClick(View view);

public ThrottledClickListener()
{
    //默认隔离0.9s
    intervalMillis = 900L;
}

        public ThrottledClickListener(long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public ThrottledClickListener(boolean oneShot) {
            this.oneShot = oneShot;
        }

        public ThrottledClickListener(boolean oneShot, long intervalMillis) {
            this.oneShot = oneShot;
            this.intervalMillis = intervalMillis;
        }
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    @Override
    public void onClick(View v) {
        if (!isBlocked() && !isTooFrequent()) {
            onThrottledClick(v);
        }
    }
        private boolean isBlocked() {
            return oneShot && clicked;
        }

        private boolean isTooFrequent() {
            long currentTimeMillis = System.currentTimeMillis();
            long elapsedMillis = currentTimeMillis - lastClickTime;
            // The first click passes because lastClickTime starts at 0. A zero or negative gap
            // also passes. A rejected click leaves lastClickTime unchanged: with an accepted click
            // at t=0, a click at 400 ms is dropped and one at 1000 ms passes.
            if (0 < elapsedMillis && elapsedMillis < intervalMillis) {
                return true;
            }
            lastClickTime = currentTimeMillis;
            clicked = true;
            return false;
        }

    public boolean isClicked() {
        return clicked;
    }
}
