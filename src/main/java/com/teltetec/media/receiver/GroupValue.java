/*
 * Keeps the values a group's receivers share in a map and tells listeners when a key they filter
 * for is written. The typed puts all go through putObject, which stores the value before any
 * listener hears of it, so a listener that reads the group then sees the new value.
 */
package com.teltetec.media.receiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values shared by the receivers of a group; a listener hears of the keys it filters for.
 */
public class GroupValue {

    private final Map<String, Object> values = new HashMap<>();
    private final List<IReceiverGroup.OnGroupValueUpdateListener> listeners = new ArrayList<>();

    public void putBoolean(String key, boolean value) {
        putObject(key, value);
    }

    public void putFloat(String key, float value) {
        putObject(key, value);
    }

    public void putInt(String key, int value) {
        putObject(key, value);
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
        // A copy is walked so that a listener may register or unregister listeners while it is
        // being told, without a ConcurrentModificationException.
        for (IReceiverGroup.OnGroupValueUpdateListener listener : new ArrayList<>(listeners)) {
            for (String filterKey : listener.filterKeys()) {
                if (filterKey.equals(key)) {
                    listener.onValueUpdate(key, value);
                    // One call per listener, even if its filter names the key twice.
                    break;
                }
            }
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        // A value stored with putInt or putFloat is not a Boolean, so the default comes back.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        listeners.remove(listener);
    }
}
