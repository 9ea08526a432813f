/*
 * A ListView that draws one extra view, the pinned header, over its rows without adding it as a
 * child. onMeasure sizes it, onLayout places it and calls configureHeaderView for the first
 * visible row, and dispatchDraw paints it after the rows so it lies on top. configureHeaderView
 * asks the adapter for the row's state and lets the adapter fill the header at a given alpha. When
 * pushed, it moves the header up by as much as the first row's bottom falls short of the header
 * height.
 */
package com.didi.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the current group pinned at its top; the next group's
 * first row pushes it up. The adapter says per row whether a header shows and fills it.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        /**
         * GONE hides the header, VISIBLE pins it at the top at full alpha and PUSHED_UP slides it
         * up with the first row; configureHeaderView treats any other value as GONE.
         */
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /** One of the PINNED_HEADER_* states for the row at position. */
        int getPinnedHeaderState(int position);

        /**
         * alpha runs from 0 to 255: 255 while pinned, less as the header is pushed out.
         */
        void configurePinnedHeader(View header, int position, int alpha);

        /** Scroll callbacks the adapter forwards to its user. */
        interface ScrollListener extends AbsListView.OnScrollListener {
        }
    }

    private View headerView;
    private PinnedHeaderAdapter adapter;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            // The list's fading edge is turned off once a header is set.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    /** Sets the list adapter, which is also the pinned-header adapter (and, if asked, the scroll listener). */
    public void setPinnedHeaderAdapter(PinnedHeaderAdapter pinnedAdapter, boolean listenScroll) {
        this.adapter = pinnedAdapter;
        // The list adapter is only replaced when the pinned adapter is also a ListAdapter;
        // otherwise the current list adapter stays.
        if (pinnedAdapter instanceof ListAdapter) {
            super.setAdapter((ListAdapter) pinnedAdapter);
        }
        if (listenScroll && pinnedAdapter instanceof AbsListView.OnScrollListener) {
            setOnScrollListener((AbsListView.OnScrollListener) pinnedAdapter);
        }
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        if (listAdapter instanceof PinnedHeaderAdapter) {
            // A plain setAdapter also picks up header support when the adapter implements it;
            // otherwise the previous pinned adapter is kept.
            adapter = (PinnedHeaderAdapter) listAdapter;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a child, so it is measured here by hand, and its size feeds both
            // layout calls below.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Places the header for the row at the top of the list. */
    public void configureHeaderView(int position) {
        // Without a header view or a pinned adapter nothing changes, and headerVisible keeps its
        // last value.
        if (headerView == null || adapter == null) {
            return;
        }
        switch (adapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                adapter.configurePinnedHeader(headerView, position, 255);
                // The header is laid out again only when it has moved, which avoids a layout call
                // while it already sits at the top.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View first = getChildAt(0);
                int y = headerHeight;
                // y is where the header's bottom goes: the first row's bottom when that is above
                // the header height, else the full height.
                if (first != null && first.getBottom() < headerHeight) {
                    y = first.getBottom();
                }
                // In effect 255 * y / headerHeight: with a 40px header and the first row ending at
                // 20, y is 20, alpha is 127 and the header spans -20 to 20.
                int alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + y - headerHeight) / headerHeight;
                adapter.configurePinnedHeader(headerView, position, alpha);
                if (headerView.getTop() != y - headerHeight) {
                    headerView.layout(0, y - headerHeight, headerWidth, y);
                }
                headerVisible = true;
                break;
            default:
                headerVisible = false;
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            // Drawn after the rows so the header covers them; with headerVisible false the rows
            // show through.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
