/*
 * Keeps the rows for a BaseAdapter whose subclasses supply getView; a null list becomes an empty
 * one, so the count starts at zero instead of failing.
 */
package com.melnodex.module.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a list of items; subclasses build the row views. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> items;

	public BaseListAdapter() {
		this(null);
	}

	public BaseListAdapter(List<T> items) {
		// The given list is kept, not copied, so later changes to it show once
		// notifyDataSetChanged is called.
		this.items = items == null ? new ArrayList<T>() : items;
	}

	public void setItems(List<T> items) {
		this.items = items == null ? new ArrayList<T>() : items;
		notifyDataSetChanged();
	}

	public T getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when rows are added or removed.
		return position;
	}
}
