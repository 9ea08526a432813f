package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The price estimate of the order being prepared, by car type.
 */
public class PriceEstimateFragment extends SimpleScreenFragment {
    public static final String TAG = PriceEstimateFragment.class.getSimpleName();

    public static PriceEstimateFragment newInstance() {
        return new PriceEstimateFragment();
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_price;
    }
}
