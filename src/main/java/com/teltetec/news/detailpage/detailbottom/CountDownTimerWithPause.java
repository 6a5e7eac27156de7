/*
 * Wraps Android's CountDownTimer so a countdown can be paused and resumed while the listener keeps
 * getting the total seconds elapsed since the first start. pause cancels the running timer and
 * saves the elapsed count. resume starts a fresh CountDownTimer over only the remaining seconds,
 * and its onTick adds the saved count back. reset clears both counters, and restart clears them
 * and counts the full totalSeconds again.
 */
package com.teltetec.news.detailpage.detailbottom;

import android.os.CountDownTimer;

/**
 * @Description 带暂停回复的计时
 **/
public class CountDownTimerWithPause {
    private CountDownTimer timer;
    public int totalSeconds;
    private int remainingSeconds;
    private int elapsedBeforePause;
    private int elapsedSeconds;
    public int intervalSeconds;

    private OnTimerListener listener;

    public CountDownTimerWithPause(int durationSeconds, int intervalSeconds, OnTimerListener listener) {
        this.totalSeconds = durationSeconds;
        this.listener = listener;
        this.intervalSeconds = intervalSeconds;
        // Until the first tick, remaining equals the total, so resume before any start runs the
        // whole duration.
        this.remainingSeconds = totalSeconds;
    }

    public void startTimer(final int durationSeconds) {
        if (timer != null) {
            timer.cancel();
        }

        timer = new CountDownTimer(durationSeconds * 1000, intervalSeconds * 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 39,900 ms left reads as 39 seconds.
                remainingSeconds = (int) (millisUntilFinished / 1000);

                if (elapsedBeforePause != 0) {
                    // Example: total 60, paused with 20 elapsed and 40 remaining; resume starts a
                    // 40-second timer, and a tick with 30 seconds left reports 20 + 40 - 30 = 30.
                    elapsedSeconds = elapsedBeforePause + durationSeconds - remainingSeconds;
                } else {
                    elapsedSeconds = durationSeconds - remainingSeconds;
                }

                if (listener != null) {
                    listener.onTick(elapsedSeconds);
                }
            }

            public void onFinish() {
                // Clears the counters before notifying, so a later resume or start begins from
                // zero elapsed.
                reset();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    // 恢复计时
    public void resume() {
        startTimer(remainingSeconds);
    }

    // 暂停计时
    public void pause() {
        if (timer != null) {
            timer.cancel();
        }
        // Saved so the next timer's ticks can continue the count instead of restarting it.
        elapsedBeforePause = elapsedSeconds; // 记录暂停前的时间
    }

    // 重置剩余计时
    public void reset() {
        elapsedSeconds = 0;
        elapsedBeforePause = 0;

        if (timer == null) {
            return;
        }

        timer.cancel();
    }

    // 重新开始计时
    public void restart() {
        elapsedSeconds = 0;
        elapsedBeforePause = 0;
        startTimer(totalSeconds);
    }

    public interface OnTimerListener {
        void onTick(int elapsedSeconds);

        void onFinish();
    }
}
