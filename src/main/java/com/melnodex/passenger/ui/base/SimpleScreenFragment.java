package com.melnodex.passenger.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.passenger.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A DHF screen opened above the home over the whole window: its title, and the values it was
 * opened with as text. Back and the title bar's back button close it.
 */
public abstract class SimpleScreenFragment extends BaseFragment {
    protected TextView bodyText;

    /** The screen's title. */
    protected abstract int getTitleRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, parent, savedInstanceState);
        bodyText = new TextView(getActivity());
        bodyText.setId(R.id.dhf_screen_body);
        bodyText.setPadding(24, 24, 24, 24);
        container.addView(bodyText);
        titleText.setText(getTitleRes());
        bodyText.setText(describe(getArguments()));
        return v;
    }

    protected static String describe(Bundle b) {
        if (b == null) {
            return "";
        }
        List<String> keys = new ArrayList<String>(b.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(k).append(": ").append(b.get(k)).append('\n');
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_titlebar_before) {
            close();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /** Removes this screen. */
    public void close() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
