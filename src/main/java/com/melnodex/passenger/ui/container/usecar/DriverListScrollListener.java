/*
 * Switches the fragment's hintView by the list's scroll state: it is visible only while the list
 * is at rest and gone during touch scrolling and flinging.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.view.View;
import android.widget.AbsListView;

/**
 * Hides the hint above the driver list while the list scrolls.
 */
final class DriverListScrollListener implements AbsListView.OnScrollListener {
    private final FragmentChooseDriver fragment;

    DriverListScrollListener(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.hintView.setVisibility(scrollState == SCROLL_STATE_IDLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Only changes of scroll state matter here, so scroll positions are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
