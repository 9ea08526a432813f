package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * Details of a car-service trip (its order id).
 */
public class TripDetailFragment extends SimpleScreenFragment {
    public static final String TAG = TripDetailFragment.class.getSimpleName();

    public static TripDetailFragment newInstance(Bundle bundle) {
        TripDetailFragment f = new TripDetailFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_trip_detail;
    }
}
