/*
 * Dials the driver of one trip after the passenger confirms; cancelling does nothing.
 */
package com.melnodex.passenger.ui.container.trip;

import android.content.Intent;
import android.net.Uri;

import com.melnodex.passenger.model.data.Trip;
import com.melnodex.passenger.ui.components.ConfirmDialogFragment;

/**
 * Confirmed, the phone dials the trip's driver.
 */
final class CallConfirmListener implements ConfirmDialogFragment.ActionListener {
    private final FragmentUserTrip fragment;
    private final Trip trip;

    CallConfirmListener(FragmentUserTrip fragment, Trip trip) {
        this.fragment = fragment;
        this.trip = trip;
    }

    @Override
    public void onConfirm(ConfirmDialogFragment dialog) {
        // A missing country code counts as empty: code "44" with phone "12345" gives "4412345",
        // and a null code gives just "12345".
        String number = (trip.country_code == null ? "" : trip.country_code) + trip.driverPhone;
        if (fragment.getActivity() != null) {
            // ACTION_DIAL opens the dialer with the number filled in, and the passenger still
            // places the call; nothing happens when the fragment has no activity.
            fragment.getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }

    @Override
    public void onCancel(ConfirmDialogFragment dialog) {
    }
}
