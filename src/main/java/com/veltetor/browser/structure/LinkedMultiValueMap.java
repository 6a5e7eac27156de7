/*
 * Maps each key to a list of values and keeps keys in the order they were first inserted, using a
 * LinkedHashMap. add creates a key's list on first use and appends to it. The set variants remove
 * the key first and then re-add it. values() flattens all lists in key order. A null key is
 * silently ignored by add, and a key is created only when at least one value is added for it.
 */
package com.veltetor.browser.structure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LinkedMultiValueMap<K, V> implements MultiValueMap<K, V> {
	protected Map<K, List<V>> map = new LinkedHashMap();

	public void add(K key, V value) {
		if (key == null) {
			return;
		}
		if (!this.map.containsKey(key)) {
			// The list is created lazily with capacity 2, so a key with one or two values needs no
			// resize.
			this.map.put(key, new ArrayList(2));
		}
		this.map.get(key).add(value);
	}

	public void clear() {
		this.map.clear();
	}

	public boolean containsKey(K key) {
		return this.map.containsKey(key);
	}

	public V getValue(K key, int index) {
		List<V> list = this.map.get(key);
		// A missing key or an index past the end gives null rather than throwing.
		if ((list == null) || (index >= list.size())) {
			return null;
		}
		return list.get(index);
	}

	public List<V> getValues(K key) {
		// Returns the internal list itself, or null for an absent key, so callers that change it
		// change the map.
		return this.map.get(key);
	}

	public boolean isEmpty() {
		return this.map.isEmpty();
	}

	public Set<K> keySet() {
		return this.map.keySet();
	}

	public List<V> remove(K key) {
		return this.map.remove(key);
	}

	public void set(K key, V value) {
		// Removing before adding moves the key to the end of the iteration order. With keys a,b,c,
		// set(a, v) gives the order b,c,a.
		this.map.remove(key);
		add(key, value);
	}

	public int size() {
		return this.map.size();
	}

	public List<V> values() {
		// Builds a new list each call that concatenates every key's values in key order.
		ArrayList result = new ArrayList();
		Iterator iterator = this.map.keySet().iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			result.addAll(this.map.get(key));
		}
		return result;
	}

	public void set(K key, List<V> values) {
		this.map.remove(key);
		// With an empty list the key ends up removed, because add(key, values) appends nothing and
		// so creates no entry.
		add(key, values);
	}

	public void add(K key, List<V> values) {
		Iterator<V> iterator = values.iterator();
		while (iterator.hasNext()) {
			add(key, iterator.next());
		}
	}

	public void set(Map<K, List<V>> source) {
		// putAll copies references, so the lists in source are shared with this map afterwards.
		this.map.clear();
		this.map.putAll(source);
	}
}
