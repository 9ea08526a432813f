package com.melnodex.passenger.ui.container.trip;

/**
 * A tap on a past trip opens its details.
 */
final class HistoryTripActionListener implements HistoryTripAdapter.ActionListener {
    private final FragmentUserTrip fragment;

    HistoryTripActionListener(FragmentUserTrip fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(int position) {
        fragment.openHistoryTrip(position);
    }
}
