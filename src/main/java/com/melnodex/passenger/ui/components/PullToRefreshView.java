/*
 * Wraps a list and watches touches passing through it. On finger-up, a drag beyond four times the
 * touch slop triggers a refresh if it went down while the list was at its first row, or a
 * load-more if it went up while the last row was visible. A flag for each request blocks repeats
 * until the matching complete method clears it, and touches still reach the list unchanged.
 */
package com.melnodex.passenger.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A frame around a list that asks for a refresh when the list, scrolled to its top, is pulled
 * down, and for more when, scrolled to its end, it is pushed up. Each request runs until its
 * complete call.
 */
public class PullToRefreshView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private final int slop;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Example: with a system slop of 16 px, a drag must exceed 64 px to count.
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    /**
     * The first ListView child is used. With none, gestures are ignored.
     */
    private ListView list() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                return (ListView) getChildAt(i);
            }
        }
        return null;
    }

    /** Pulled down at the top. */
    public void requestRefresh() {
        // While the refreshing flag is set, further pulls are dropped; onRefreshComplete must be
        // called or refresh stops working.
        if (!refreshing && refreshListener != null) {
            refreshing = true;
            refreshListener.onRefresh();
        }
    }

    /** Pushed up at the end. */
    public void requestLoadMore() {
        // The same flag rule applies: onLoadMoreComplete re-enables loading more.
        if (!loadingMore && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded on each new gesture; move events are never examined.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP: {
                ListView l = list();
                // A positive dy means the finger moved down.
                float dy = ev.getY() - downY;
                // Example: down at y=100 and up at y=200 with a slop of 64 gives dy=100. That
                // triggers a refresh when the list is empty or its first visible row is 0.
                if (l != null && dy > slop && (l.getChildCount() == 0 || l.getFirstVisiblePosition() == 0)) {
                    requestRefresh();
                } else if (l != null && -dy > slop && l.getLastVisiblePosition() >= l.getCount() - 1) {
                    requestLoadMore();
                }
                break;
            }
            default:
                break;
        }
        // The event is always passed on, so the list scrolls and handles taps as usual.
        return super.dispatchTouchEvent(ev);
    }
}
