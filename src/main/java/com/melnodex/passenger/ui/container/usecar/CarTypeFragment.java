package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The car types the passenger may choose again for the order.
 */
public class CarTypeFragment extends SimpleScreenFragment {
    public static final String TAG = CarTypeFragment.class.getSimpleName();

    public static CarTypeFragment newInstance(Bundle bundle) {
        CarTypeFragment f = new CarTypeFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_car_type;
    }
}
