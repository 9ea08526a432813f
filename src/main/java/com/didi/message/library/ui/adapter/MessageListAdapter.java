/*
 * Feeds a list view from NewsItemView items held by BaseListAdapter: each row's view is built by
 * the item at that position, which is given the recycled convertView, the adapter's context and
 * the position.
 */
package com.didi.message.library.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.didi.message.library.holder.NewsItemView;
import com.didi.message.library.widget.BaseListAdapter;

import java.util.List;

/**
 * 消息列表适配器
 */
public class MessageListAdapter extends BaseListAdapter {

    public MessageListAdapter(Context context, List<NewsItemView> items) {
        super(context, items);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.d(TAG, "getView() called with: position = [" + position + "], convertView = [" + convertView + "]");
        // items is a raw list here, so the cast is needed; unlike getItem, a position past the end
        // throws.
        NewsItemView item = (NewsItemView) items.get(position);

        return item.getView(convertView, context, position);

    }

}
