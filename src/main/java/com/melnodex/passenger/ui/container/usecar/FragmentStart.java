/*
 * Shows a full-screen logo with the title bar hidden. Each onRefresh starts a config load and
 * schedules event 20010 after SHOW_MS. Back posts event 20017 in place of the base back handling.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * The start screen shown while the app opens: it loads the server's configuration and after a
 * moment hands over to the home (event 20010).
 */
public class FragmentStart extends BaseFragment {
    public static final String TAG = FragmentStart.class.getSimpleName();
    /**
     * After each onRefresh the logo stays for at least this long, 1.5 s, before event 20010 is
     * posted.
     */
    static final long SHOW_MS = 1500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, parent, savedInstanceState);
        titleBar.setVisibility(View.GONE);
        TextView logo = new TextView(getActivity());
        logo.setId(R.id.dhf_start_logo);
        logo.setText(R.string.dhf_app_name);
        logo.setTextSize(28);
        logo.setGravity(android.view.Gravity.CENTER);
        container.addView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    public void onRefresh() {
        appFacade.loadConfig();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed post can fire after the fragment has left its activity. This check
                // stops a handover from a screen that is no longer attached.
                if (isAdded()) {
                    EventBus.getDefault().post(new BusEvent(20010));
                }
            }
        }, SHOW_MS);
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new BusEvent(20017));
    }
}
