package com.melnodex.passenger.ui.container.usercenter;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The passenger's bank cards.
 */
public class BankCardFragment extends SimpleScreenFragment {
    public static final String TAG = BankCardFragment.class.getSimpleName();

    public static BankCardFragment newInstance(Bundle bundle) {
        BankCardFragment f = new BankCardFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_bank_card;
    }
}
