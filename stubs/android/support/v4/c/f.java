/*
 * Stand-in for the support library's LRU cache under its short name android.support.v4.c.f:
 * a() is the size, a(k) gets, a(k, v) puts; it hands on to android.util.LruCache.
 */
package android.support.v4.c;

import android.util.LruCache;

public class f<K, V> {
	private final LruCache<K, V> cache;

	public f(int maxSize) {
		cache = new LruCache<K, V>(maxSize);
	}

	public final int a() {
		return cache.size();
	}

	public final V a(K key) {
		return cache.get(key);
	}

	public final V a(K key, V value) {
		return cache.put(key, value);
	}
}
