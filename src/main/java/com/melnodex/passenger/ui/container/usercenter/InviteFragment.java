package com.melnodex.passenger.ui.container.usercenter;

import android.os.Bundle;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * Invite friends (for the city).
 */
public class InviteFragment extends SimpleScreenFragment {
    public static final String TAG = InviteFragment.class.getSimpleName();

    public static InviteFragment newInstance(Bundle bundle) {
        InviteFragment f = new InviteFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_invite;
    }
}
