/*
 * Broadcasts visibility changes of named views to java.util.Observable observers through a lazily
 * created singleton. setViewVisibility packs the name and flag into a Bundle under "viewName" and
 * "isVisibility", and observers must read those same keys.
 */
package com.beltemex.timereward.event;

import android.os.Bundle;

import java.util.Observable;

public class TimeRewardNotifier extends Observable {

    public static final String TIME_REWARD_AD_VIEW = "TimeRewardAdView";
    public static final String MAIN_TIME_REWARD_VIEW = "MainTimeRewardView";

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a partly constructed instance.
     */
    private static volatile TimeRewardNotifier instance;

    public static TimeRewardNotifier getInstance(){
        if (instance == null) {
            synchronized (TimeRewardNotifier.class) {
                if (instance == null) {
                    instance = new TimeRewardNotifier();
                }
            }
        }
        return instance;
    }

    public void setViewVisibility(String viewName, boolean isVisibility) {
        Bundle bundle = new Bundle();
        bundle.putString("viewName", viewName);
        bundle.putBoolean("isVisibility", isVisibility);
        // setChanged must come first; without it notifyObservers delivers nothing.
        setChanged();
        notifyObservers(bundle);
    }
}
