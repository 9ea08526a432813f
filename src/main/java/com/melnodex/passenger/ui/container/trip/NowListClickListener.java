/*
 * Opens the tapped current trip through the fragment's onTripClick.
 */
package com.melnodex.passenger.ui.container.trip;

import android.view.View;
import android.widget.AdapterView;

import com.melnodex.passenger.model.data.Trip;

/**
 * A tap on a current trip opens it.
 */
final class NowListClickListener implements AdapterView.OnItemClickListener {
    private final FragmentUserTrip fragment;

    NowListClickListener(FragmentUserTrip fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the adapter's count, which a list reports for rows added outside
        // the adapter, are ignored, as are taps before the adapter exists.
        if (fragment.nowAdapter != null && position < fragment.nowAdapter.getCount()) {
            fragment.onTripClick((Trip) fragment.nowAdapter.getItem(position));
        }
    }
}
