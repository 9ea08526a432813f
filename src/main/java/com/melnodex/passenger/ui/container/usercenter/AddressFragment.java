package com.melnodex.passenger.ui.container.usercenter;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The passenger's common addresses.
 */
public class AddressFragment extends SimpleScreenFragment {
    public static final String TAG = AddressFragment.class.getSimpleName();

    public static AddressFragment newInstance() {
        return new AddressFragment();
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_address;
    }
}
