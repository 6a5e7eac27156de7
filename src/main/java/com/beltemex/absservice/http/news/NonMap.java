package com.beltemex.absservice.http.news;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of request fields that holds no nulls: putting a null key or value is ignored, since a
 * form field can't carry null.
 */
public class NonMap<K, V> extends HashMap<K, V> {

    public NonMap(Map<? extends K, ? extends V> map) {
        super();
        putAll(map);
    }

    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            return null;
        }
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }
}
