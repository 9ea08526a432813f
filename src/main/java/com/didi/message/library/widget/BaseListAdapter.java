/*
 * Generic BaseAdapter over its own copy of the caller's list. The constructor copies the given
 * list, or starts empty on null, so later changes to the caller's list don't reach the adapter.
 * Every mutator edits that copy and then calls notifyDataSetChanged so the attached view redraws.
 * Subclasses supply getView and read items and context directly.
 */
package com.didi.message.library.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final List<T> items;
    protected static final String TAG = BaseListAdapter.class.getSimpleName();

    protected final Context context;

    public BaseListAdapter(Context context, List<T> items) {
        if (items == null)
            this.items = new ArrayList<>();
        else
            this.items = new ArrayList<>(items);

        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null rather than throwing for positions at or past the end; negative positions
        // still throw.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when earlier items are inserted or
        // removed.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows past the end are reported as disabled.
        return position < items.size();
    }

    /**
     * 添加数据
     *
     * @param item
     */
    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     *
     * @param items
     */
    public void addAll(List<T> items) {
        // A null list throws NullPointerException here, unlike the constructor, which treats null
        // as empty.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 更改数据
     *
     * @param oldItem
     * @param item
     */
    public void replace(T oldItem, T item) {
        set(items.indexOf(oldItem), item);
    }

    /**
     * 更改数据
     *
     * @param position
     * @param item
     */
    public void set(int position, T item) {
        items.set(position, item);
        notifyDataSetChanged();
    }

    /**
     * 删除数据
     *
     * @param item
     */
    public void remove(T item) {
        // Removes only the first element equal to item, and notifies even when nothing matched.
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 删除数据
     *
     * @param position
     */
    public void removeAt(int position) {
        // Shifts later items down by one; for example, removing position 1 from [a, b, c] leaves
        // [a, c].
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 更新全部数据
     *
     * @param items
     */
    public void replaceAll(List<T> items) {
        // Old entries are dropped before the new ones are appended, so the adapter ends up holding
        // exactly the given list's elements in order.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    /**
     * 删除全部数据
     */
    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }
}
