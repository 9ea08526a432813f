package com.melnodex.passenger.ui.container.usercenter;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The passenger's account: e-mail, points, gender.
 */
public class AccountFragment extends SimpleScreenFragment {
    public static final String TAG = AccountFragment.class.getSimpleName();

    public static AccountFragment newInstance(Bundle bundle) {
        AccountFragment f = new AccountFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_account;
    }
}
