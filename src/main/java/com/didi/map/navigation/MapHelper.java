package com.didi.map.navigation;

import java.util.LinkedHashMap;
import java.util.Map;

/** Map helpers for DualFormMap: a map that asks its owner before each change, and value equality. */
public final class MapHelper {

	private MapHelper() {
	}

	/** A map whose changes go through the owner's checkMutable first. */
	public static class GuardedMap<K, V> extends LinkedHashMap<K, V> {
		private final MutabilityChecker checker;

		public GuardedMap(MutabilityChecker checker, Map<K, V> contents) {
			super(contents);
			this.checker = checker;
		}

		@Override
		public V put(K key, V value) {
			checker.checkMutable();
			return super.put(key, value);
		}

		@Override
		public void putAll(Map<? extends K, ? extends V> m) {
			checker.checkMutable();
			super.putAll(m);
		}

		@Override
		public V remove(Object key) {
			checker.checkMutable();
			return super.remove(key);
		}

		@Override
		public void clear() {
			checker.checkMutable();
			super.clear();
		}
	}

	public static boolean mapsEqual(Map<?, ?> a, Map<?, ?> b) {
		return a == null ? b == null : a.equals(b);
	}

	public static int mapHashCode(Map<?, ?> map) {
		return map == null ? 0 : map.hashCode();
	}
}
