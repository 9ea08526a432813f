/*
 * Builds the invite screen, using the user's phone as the invite code, and its share button hands
 * a bundle to UseCarState. The bundle carries no url and no activityId, so when a target is picked
 * UseCarState sets mode to 1 (a trip share) and shares with a null url.
 */
package com.melnodex.passenger.ui.container.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;
import com.melnodex.passenger.ui.container.usecar.UseCarState;
import com.melnodex.passenger.util.FragmentNavigator;

/**
 * Invite friends of the city ("city_id"): the invitation (the passenger's phone is the invite
 * code) and a button sharing it to WeChat through the share chooser (UseCarState, ShareState; the
 * result comes back to WXEntryActivity).
 */
public class InviteFragment extends SimpleScreenFragment {
    public static final String TAG = InviteFragment.class.getSimpleName();

    public static InviteFragment newInstance(Bundle bundle) {
        InviteFragment f = new InviteFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * This is empty when no user is logged in, so the code row and the invitation text then show
     * no code.
     */
    String inviteCode() {
        return appFacade.getUser() == null ? "" : appFacade.getUser().user_phone;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addField(R.string.dhf_invite_code, R.id.dhf_invite_code, inviteCode());
        addField(R.string.dhf_invite_text, 0, getString(R.string.dhf_invite_content, inviteCode()));
        Button share = new Button(getActivity());
        share.setId(R.id.dhf_invite_share);
        share.setText(R.string.distribute);
        share.setOnClickListener(this);
        body.addView(share);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dhf_invite_share) {
            Bundle b = new Bundle();
            b.putString("title", getString(R.string.dhf_title_invite));
            b.putString("content", getString(R.string.dhf_invite_content, inviteCode()));
            // shareFor is copied into ShareState.shareType when a share target is picked.
            b.putInt("shareFor", 1);
            // UseCarState reads its dialog title from exactly this key.
            b.putString("dialogTittle", getString(R.string.distribute));
            FragmentNavigator.show(getFragmentManager(), UseCarState.newInstance(b), UseCarState.TAG);
        } else {
            // Other clicks go to the base screen's handler.
            super.onClick(v);
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_invite;
    }
}
