package com.melnodex.passenger.ui.container.usercenter.city;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * Choose the city of the passenger.
 */
public class CityChooserFragment extends SimpleScreenFragment {
    public static final String TAG = CityChooserFragment.class.getSimpleName();

    public static CityChooserFragment newInstance(Bundle bundle) {
        CityChooserFragment f = new CityChooserFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_city;
    }
}
