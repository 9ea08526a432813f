/*
 * Holds key-value data in a map form, an entry-list form or both, converting lazily between them
 * under the instance lock. The volatile form field lets the getters skip locking once the wanted
 * form exists, and switchToList makes the list the single form. equals and hashCode compare
 * through the map form, and checkMutable throws UnsupportedOperationException unless mutable is
 * set.
 */
package com.didi.map.navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DualFormMap<K, V> implements MutabilityChecker {

	private Storage<K, V> storage;

	private MapHelper.GuardedMap<K, V> mapStorage;

	private List<EntryItem> entryList;

    private volatile Form form;

    private volatile boolean mutable;

	private EntryItem createEntry(K k, V v) {
		return storage.createEntry(k, v);
	}

	private void putEntry(EntryItem entry, Map<K, V> map) {
		storage.putEntry(entry, map);
	}

	private List<EntryItem> toEntryList(MapHelper.GuardedMap<K, V> map) {
		List<EntryItem> list = new ArrayList<>();
		for (Map.Entry<K, V> entry : map.entrySet()) {
			list.add(createEntry(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	private MapHelper.GuardedMap<K, V> toMapStorage(List<EntryItem> entries) {
		// A LinkedHashMap keeps the list's entry order in the rebuilt map; the result is wrapped
		// with this instance as its checker.
		LinkedHashMap<K, V> tmap = new LinkedHashMap();
		for (EntryItem entry : entries) {
			putEntry(entry, tmap);
		}
		return new MapHelper.GuardedMap<>(this, tmap);
	}

	private interface Storage<K, V> {
		EntryItem createEntry(K k, V v);

		EntryItem createEmpty();

		void putEntry(EntryItem entry, Map<K, V> map);
	}

	@SuppressWarnings("unchecked")
	public Map<K, V> getMap() {
		// Unlocked check first, then re-checked inside the lock so two threads never both rebuild;
		// mapStorage is written before form, so a reader that sees BOTH also sees the map.
		if (form == Form.LIST) {
			synchronized (this) {
				if (form == Form.LIST) {
					mapStorage = toMapStorage(entryList);
					form = Form.BOTH;
				}
			}
		}
		MapHelper.GuardedMap<K, V> map = mapStorage;
		// Covers a form other than LIST with no map, such as a read racing switchToList; under the
		// lock the map is rebuilt if the list is now the only form.
		if (map == null) {
			synchronized (this) {
				if (form == Form.LIST) {
					mapStorage = toMapStorage(entryList);
					form = Form.BOTH;
				}
				map = mapStorage;
			}
		}
		return Collections.unmodifiableMap(map);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DualFormMap))
			return false;
		DualFormMap<K, V> tmap = (DualFormMap<K, V>) o;
		// Comparison goes through getMap, so either instance may first convert its list into a
		// map.
		return MapHelper.mapsEqual(this.getMap(), tmap.getMap());
	}

	@Override
	public int hashCode() {
		return MapHelper.mapHashCode(getMap());
	}

	List<EntryItem> getEntryList() {
		if (form == Form.MAP) {
			synchronized (this) {
				if (form == Form.MAP) {
					entryList = toEntryList(mapStorage);
					form = Form.BOTH;
				}
			}
		}
		// Callers get a read-only view; only switchToList hands out the live list.
		return Collections.unmodifiableList(entryList);
	}

	/**
	 * Makes the list the only form by dropping the map; a later getMap rebuilds it. Unlike the
	 * getters it returns the live list rather than a read-only view.
	 */
	synchronized List<EntryItem> switchToList() {
		if (form != Form.LIST) {
			if (form == Form.MAP) {
				entryList = toEntryList(mapStorage);
			}
			mapStorage = null;
			form = Form.LIST;
		}
		return entryList;
	}

	EntryItem newEntry() {
		return storage.createEmpty();
	}

	private enum Form {
        MAP, LIST, BOTH
    }

    public boolean isMutable() {
        return mutable;
    }

	@Override
	public void checkMutable() {
		if (!isMutable())
			throw new UnsupportedOperationException();
	}
}
