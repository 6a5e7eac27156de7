/*
 * Holds one player's receivers by key in the order they were added and passes their own events to
 * a single event listener. Adding binds the receiver to this group before it is stored and told
 * onReceiverBind. Removing takes it out of the map, tells the change listener and calls
 * onReceiverUnBind before its group is cleared, so during unbind it can still reach the group.
 */
package com.teltetec.media.receiver;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Receivers kept in the order they were added.
 */
public class ReceiverGroup implements IReceiverGroup {

    private final Map<String, IReceiver> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue = new GroupValue();
    private OnReceiverGroupChangeListener changeListener;
    private OnReceiverEventListener receiverEventListener;

    @Override
    public void addReceiver(String key, IReceiver receiver) {
        if (key == null || receiver == null) {
            return;
        }
        // Replacing a key first unbinds the old receiver fully, so the change listener sees the
        // remove before the add.
        removeReceiver(key);
        receiver.bindGroup(this, key);
        receivers.put(key, receiver);
        receiver.onReceiverBind();
        if (changeListener != null) {
            changeListener.onReceiverAdd(key, receiver);
        }
    }

    @Override
    public void removeReceiver(String key) {
        IReceiver receiver = receivers.remove(key);
        if (receiver != null) {
            if (changeListener != null) {
                changeListener.onReceiverRemove(key, receiver);
            }
            receiver.onReceiverUnBind();
            receiver.bindGroup(null, key);
        }
    }

    @Override
    public IReceiver getReceiver(String key) {
        return receivers.get(key);
    }

    @Override
    public void clearReceivers() {
        // The keys are copied because removeReceiver changes the map during the loop.
        for (String key : new ArrayList<>(receivers.keySet())) {
            removeReceiver(key);
        }
    }

    @Override
    public void forEach(OnLoopListener listener) {
        // A copy, so a receiver may add or remove receivers from inside onEach.
        for (IReceiver receiver : new ArrayList<>(receivers.values())) {
            listener.onEach(receiver);
        }
    }

    @Override
    public GroupValue getGroupValue() {
        return groupValue;
    }

    @Override
    public void setOnReceiverGroupChangeListener(OnReceiverGroupChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        this.receiverEventListener = listener;
    }

    @Override
    public void dispatchReceiverEvent(int eventCode, Bundle bundle) {
        if (receiverEventListener != null) {
            receiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }
}
