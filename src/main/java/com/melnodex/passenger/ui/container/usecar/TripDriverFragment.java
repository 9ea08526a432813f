package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;

import com.melnodex.passenger.R;

/**
 * Details of a taxi trip and its driver ("orderId"): the order's detail, as for a car-service trip.
 */
public class TripDriverFragment extends TripDetailFragment {
    public static final String TAG = TripDriverFragment.class.getSimpleName();

    public static TripDriverFragment newInstance(Bundle bundle) {
        TripDriverFragment f = new TripDriverFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_trip_driver;
    }
}
