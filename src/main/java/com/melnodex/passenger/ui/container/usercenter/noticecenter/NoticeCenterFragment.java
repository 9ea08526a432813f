package com.melnodex.passenger.ui.container.usercenter.noticecenter;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * The notices received.
 */
public class NoticeCenterFragment extends SimpleScreenFragment {
    public static final String TAG = NoticeCenterFragment.class.getSimpleName();

    public static NoticeCenterFragment newInstance() {
        return new NoticeCenterFragment();
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_notices;
    }
}
