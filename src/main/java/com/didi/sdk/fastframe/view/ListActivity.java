package com.didi.sdk.fastframe.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A {@link BaseActivity} showing a list with an empty text. startRefresh() marks a refresh and
 * calls {@link #onRefresh()}; scrolling to the end calls {@link #onLoadMore()}; the presenter
 * ends a load with onRefreshComplete().
 */
public class ListActivity extends BaseActivity {
    private ListView listView;
    private TextView emptyView;
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        emptyView = new TextView(this);
        emptyView.setId(android.R.id.empty);
        emptyView.setGravity(Gravity.CENTER);
        frame.addView(listView);
        frame.addView(emptyView);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && !refreshing && view.getCount() > 0
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    onLoadMore();
                }
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
            }
        });
        setContentView(frame);
    }

    /** Called when data are to be loaded; subclasses override. */
    public void initData(Bundle savedInstanceState) {
    }

    /** Loads the first page; subclasses override. */
    protected void onRefresh() {
    }

    /** Loads the next page, asked when the list is scrolled to its end; subclasses override. */
    protected void onLoadMore() {
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void startRefresh() {
        refreshing = true;
        showLoading();
        onRefresh();
    }

    public void notifyDataChanged() {
        ListAdapter a = listView.getAdapter();
        if (a instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) a).notifyDataSetChanged();
        }
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void onRefreshComplete() {
        refreshing = false;
        hideLoading();
    }

    @Override
    public void showNoMoreData() {
        View footer = new TextView(this);
        ((TextView) footer).setGravity(Gravity.CENTER);
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footer, null, false);
        }
    }
}
