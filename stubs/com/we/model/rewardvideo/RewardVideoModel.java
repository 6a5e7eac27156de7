/*
 * Stand-in for the older cloud ad SDK's reward video registry (com.we, outside code, not served):
 * the listeners told of reward videos opened by deep link, which the cloud ad SDK stand-in
 * (com.zalbevan.shell.ShellAdManager) shows.
 */
package com.we.model.rewardvideo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RewardVideoModel {
    private static final List<IRewardVideoListener> listeners = new CopyOnWriteArrayList<>();

    private RewardVideoModel() {
    }

    public static void registerRewardVideoListener(IRewardVideoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterRewardVideoListener(IRewardVideoListener listener) {
        listeners.remove(listener);
    }

    public static List<IRewardVideoListener> getListeners() {
        return new ArrayList<>(listeners);
    }
}
