package com.melnodex.passenger.ui.container.trip;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.components.PullToRefreshView;

/**
 * Pulling the past trips down loads them again from the first page.
 */
final class RefreshListener implements PullToRefreshView.OnRefreshListener {
    private final FragmentUserTrip fragment;

    RefreshListener(FragmentUserTrip fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onCheckedChanged(null, R.id.rb_trip_history);
    }
}
