package com.zalnelix.phone.android.pubblico.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存缓存：holds at most maxSize entries and drops the least recently used one when full.
 */
public class LruCache<K, V> {

	private final LinkedHashMap<K, V> map;

	public LruCache(final int maxSize) {
		this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxSize;
			}
		};
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized V put(K key, V value) {
		return map.put(key, value);
	}

	public synchronized void clear() {
		map.clear();
	}
}
