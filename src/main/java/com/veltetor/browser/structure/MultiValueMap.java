/*
 * Defines a map whose keys each hold an ordered list of values: methods to append values, replace
 * a key's values, read one value or all of them, and query the keys.
 */
package com.veltetor.browser.structure;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MultiValueMap<K, V> {
	void add(K key, V value);

	void add(K key, List<V> values);

	void clear();

	boolean containsKey(K key);

	V getValue(K key, int index);

	List<V> getValues(K key);

	boolean isEmpty();

	Set<K> keySet();

	List<V> remove(K key);

	void set(K key, List<V> values);

	void set(K key, V value);

	void set(Map<K, List<V>> source);

	int size();

	List<V> values();
}
