/*
 * A ListView with a footer button that pages in more rows. A tap on the footer goes through
 * onBottom. So does an idle scroll that reaches the last position, when auto load is on. onBottom
 * calls the bottom listener only when bottom style is on, more pages exist and no load is pending.
 * The loading flag it sets blocks further calls until the owner calls onBottomComplete. setHasMore
 * switches the footer between its enabled and disabled label.
 */
package com.didi.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

/**
 * A ListView with a footer button that loads the next page: tapping it, or (with auto load)
 * scrolling to the bottom while more pages exist, calls the bottom listener once until
 * {@link #onBottomComplete()}.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {
    private final Button footerButton;
    private View.OnClickListener onBottomListener;
    private boolean autoLoadOnBottom;
    private boolean dropDownStyle;
    private boolean onBottomStyle;
    private boolean showFooterWhenNoMore;
    private boolean hasMore = true;
    private boolean loading;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerButton = new Button(context);
        footerButton.setText("加载更多");
        footerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottom();
            }
        });
        // The footer is added as not selectable and with no data, so it is never an adapter item,
        // yet once an adapter is set it counts in getCount, which the auto-load check below relies
        // on.
        addFooterView(footerButton, null, false);
        // The list listens to its own scroll state so it can run the auto-load check when
        // scrolling settles.
        super.setOnScrollListener(this);
    }

    public Button getFooterButton() {
        return footerButton;
    }

    public void setAutoLoadOnBottom(boolean auto) { this.autoLoadOnBottom = auto; }
    public void setDropDownStyle(boolean dropDown) { this.dropDownStyle = dropDown; }
    public void setOnBottomStyle(boolean onBottom) { this.onBottomStyle = onBottom; }

    public void setShowFooterWhenNoMore(boolean show) {
        this.showFooterWhenNoMore = show;
    }

    public void setOnBottomListener(View.OnClickListener listener) {
        this.onBottomListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (!hasMore) {
            footerButton.setText("没有更多了");
            footerButton.setEnabled(false);
            // With no more pages the footer is disabled, so taps do nothing, and it is hidden
            // unless showFooterWhenNoMore was set before this call.
            footerButton.setVisibility(showFooterWhenNoMore ? View.VISIBLE : View.GONE);
        } else {
            footerButton.setText("加载更多");
            footerButton.setEnabled(true);
            footerButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be called when a load ends; until then loading stays true and onBottom ignores both
     * taps and auto loads.
     */
    public void onBottomComplete() {
        loading = false;
    }

    private void onBottom() {
        // Nothing happens unless onBottomStyle was turned on, so setting a bottom listener alone
        // never makes it fire.
        if (!onBottomStyle || loading || !hasMore) {
            return;
        }
        // loading is set even when no listener is registered, so every later call is blocked until
        // onBottomComplete.
        loading = true;
        if (onBottomListener != null) {
            onBottomListener.onClick(footerButton);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires once scrolling is idle with the last position shown; for 20 rows plus the footer
        // getCount is 21, so getLastVisiblePosition must reach 20, the footer itself.
        if (autoLoadOnBottom && scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() >= getCount() - 1) {
            onBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
