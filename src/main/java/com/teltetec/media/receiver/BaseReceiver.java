package com.teltetec.media.receiver;

import android.content.Context;
import android.os.Bundle;

/**
 * A receiver bound to a group: it reads the group's values, asks the player through receiver
 * events and talks to other receivers by key.
 */
public abstract class BaseReceiver implements IReceiver {

    private final Context context;
    private IReceiverGroup group;
    private String key;

    public BaseReceiver(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void bindGroup(IReceiverGroup group, String key) {
        this.group = group;
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    protected GroupValue getGroupValue() {
        return group != null ? group.getGroupValue() : new GroupValue();
    }

    @Override
    public void onReceiverBind() {
    }

    @Override
    public void onReceiverUnBind() {
    }

    @Override
    public void onPrivateEvent(int eventCode, Bundle bundle) {
    }

    /**
     * Sent to the player, which hands it to the page's receiver-event listeners.
     */
    protected void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (group != null) {
            group.dispatchReceiverEvent(eventCode, bundle);
        }
    }

    /**
     * Sent to the receiver with the given key, if the group has one.
     */
    protected void notifyPrivateEvent(String key, int eventCode, Bundle bundle) {
        if (group != null) {
            IReceiver receiver = group.getReceiver(key);
            if (receiver != null) {
                receiver.onPrivateEvent(eventCode, bundle);
            }
        }
    }
}
