/*
 * A dialog fragment listing two share targets. Choosing one records what is shared in static
 * fields: mode here, activityId on the application, and scene and type on ShareState. It then
 * calls ShareState.share with the title, content and url from the arguments. Because these are
 * statics, whatever reads them later sees only the last choice made.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.ui.container.usercenter.share.ShareState;

/**
 * The share sheet ("dialogTittle", "title", "content", "url", "activityId"): shares to WeChat
 * friends or moments. {@link #mode} tells the WeChat result screen what was shared: 1 a trip,
 * 2 an activity.
 */
public class UseCarState extends DialogFragment {
    public static final String TAG = UseCarState.class.getSimpleName();
    /**
     * Being static, it is shared by every instance. It is set only on a tap and keeps its last
     * value until the next one.
     */
    public static int mode;

    public static UseCarState newInstance(Bundle bundle) {
        UseCarState f = new UseCarState();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments an empty Bundle is used, so every getString below yields null and
        // getInt yields 0 instead of failing.
        final Bundle b = getArguments() == null ? new Bundle() : getArguments();
        String[] items = {getString(R.string.dhf_share_wx_friend), getString(R.string.dhf_share_wx_moments)};
        return new AlertDialog.Builder(getActivity())
                .setTitle(b.getString("dialogTittle"))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any non-null activityId, even an empty one, makes this an activity share
                        // (2).
                        mode = b.getString("activityId") != null ? 2 : 1;
                        DHFApplication.activityId = b.getString("activityId");
                        // Item 0 (friends) maps to scene 0, and the moments item, 1, maps to scene
                        // 1.
                        ShareState.shareScene = which == 0 ? 0 : 1;
                        ShareState.shareType = b.getInt("shareFor");
                        ShareState.share(getActivity(), b.getString("title"), b.getString("content"), b.getString("url"), ShareState.shareScene);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
