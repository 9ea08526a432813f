package com.melnodex.passenger.ui.container.usercenter.message;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The activities (promotions) of the city.
 */
public class MessageCenterFragment extends SimpleScreenFragment {
    public static final String TAG = MessageCenterFragment.class.getSimpleName();

    public static MessageCenterFragment newInstance() {
        return new MessageCenterFragment();
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_activities;
    }
}
