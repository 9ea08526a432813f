package com.melnodex.passenger.ui.container.usercenter.card;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The order services of the passenger's company card.
 */
public class BindCardFragment extends SimpleScreenFragment {
    public static final String TAG = BindCardFragment.class.getSimpleName();

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_order_service;
    }
}
