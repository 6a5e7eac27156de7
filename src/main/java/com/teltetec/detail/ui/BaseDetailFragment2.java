package com.teltetec.detail.ui;

import android.app.Activity;

import com.beltemex.absservice.base.IBaseDetailFragment;
import com.galdetix.anticheatsdk.motionevent.MotionEventMonitor;

/**
 * A task page that is not a fragment (a video page, a Kuaishou channel): the task module reaches it
 * through IBaseDetailFragment; each user overrides what it has.
 */
public class BaseDetailFragment2 implements IBaseDetailFragment {

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public MotionEventMonitor getMotionEventMonitor() {
        return null;
    }

    @Override
    public void isPayCoin() {
    }

    public boolean isAdded() {
        return getActivity() != null;
    }

    public void onFetchTaskListSuccess() {
    }
}
