/*
 * getActivity and isAdded match Fragment's own methods, so a fragment gets them without extra
 * code. Implementers still supply the motion monitor and isPayCoin; the other two methods have
 * defaults.
 */
package com.beltemex.absservice.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;

/**
 * 参与任务的详情页：任务模块从中取页面、触摸记录，并在发放金币后通知它
 */
public interface IBaseDetailFragment {
    Activity getActivity();

    boolean isAdded();

    /**
     * 展示阅读奖励提示的容器；没有容器的页面不展示提示
     */
    default ViewGroup getDotaskTipsView() {
        return null;
    }

    MotionEventMonitor getMotionEventMonitor();

    void isPayCoin();

    /**
     * 任务列表拉取完成后通知页面；不关心的页面不处理
     */
    default void onFetchTaskListSuccess() {
    }
}
