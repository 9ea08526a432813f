package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * Details of a taxi trip and its driver (its order id).
 */
public class TripDriverFragment extends SimpleScreenFragment {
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
