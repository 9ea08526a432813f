package com.melnodex.passenger.ui.components;

import android.view.View;

/**
 * A click on the list's footer shows its progress and asks for more items.
 */
final class FooterClickListener implements View.OnClickListener {
    private final CustomListView list;

    FooterClickListener(CustomListView list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        if (list.loadMoreListener != null) {
            list.showFooterLoading();
            list.loadMoreListener.onLoadMore();
        }
    }
}
