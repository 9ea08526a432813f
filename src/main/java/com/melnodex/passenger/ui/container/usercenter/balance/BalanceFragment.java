package com.melnodex.passenger.ui.container.usercenter.balance;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The passenger's balance and deposit.
 */
public class BalanceFragment extends SimpleScreenFragment {
    public static final String TAG = BalanceFragment.class.getSimpleName();

    public static BalanceFragment newInstance(Bundle bundle) {
        BalanceFragment f = new BalanceFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_balance;
    }
}
