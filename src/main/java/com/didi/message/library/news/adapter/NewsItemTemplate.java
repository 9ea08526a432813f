package com.didi.message.library.news.adapter;

import com.didi.message.library.R;

/**
 * Each constant maps to one list-item layout; a new constant must supply one, since getLayoutRes
 * is abstract.
 */
public enum NewsItemTemplate {

    NEWS_CENTER_ITEM {
        @Override
        public int getLayoutRes() {
            return R.layout.ms_news_item_news;
        }
    },
    NEWS_LIST_ITEM {
        @Override
        public int getLayoutRes() {
            return R.layout.ms_news_item_news_list;
        }
    },
    NEWS_ACTIVITY_ITEM {
        @Override
        public int getLayoutRes() {
            return R.layout.ms_activity_item_activity;
        }
    };

    public abstract int getLayoutRes();
}
