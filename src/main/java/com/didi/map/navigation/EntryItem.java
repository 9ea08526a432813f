package com.didi.map.navigation;

/** One key/value pair of a DualFormMap in its list form. */
public class EntryItem {
	public Object key;
	public Object value;

	public EntryItem() {
	}

	public EntryItem(Object key, Object value) {
		this.key = key;
		this.value = value;
	}
}
