package com.melnodex.passenger.ui.components;

/**
 * Asked for the next items when the footer of a {@link CustomListView} is clicked.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
