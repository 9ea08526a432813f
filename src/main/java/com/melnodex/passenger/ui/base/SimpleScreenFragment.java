package com.melnodex.passenger.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.passenger.R;

/**
 * A DHF screen opened above the home over the whole window: its title above its fields (a label
 * and its value a row) and lists. Back and the title bar's back button close it.
 */
public abstract class SimpleScreenFragment extends BaseFragment {
    /** The screen's body under the title: its fields, then its list. */
    protected LinearLayout body;

    /** The screen's title. */
    protected abstract int getTitleRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, parent, savedInstanceState);
        body = new LinearLayout(getActivity());
        body.setId(R.id.dhf_screen_body);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(24, 24, 24, 24);
        container.addView(body);
        titleText.setText(getTitleRes());
        return v;
    }

    /** Adds a row "label: value" to the body and gives the value's view (id, when not 0). */
    protected TextView addField(int labelRes, int id, CharSequence value) {
        LinearLayout row = new LinearLayout(getActivity());
        TextView label = new TextView(getActivity());
        label.setText(getString(labelRes) + ": ");
        TextView text = new TextView(getActivity());
        if (id != 0) {
            text.setId(id);
        }
        text.setText(value == null ? "" : value);
        row.addView(label);
        row.addView(text);
        body.addView(row);
        return text;
    }

    /** Adds a list filling the rest of the body; its empty text shows while it has no rows. */
    protected ListView addList(int id, int emptyRes) {
        TextView empty = new TextView(getActivity());
        empty.setText(emptyRes);
        body.addView(empty);
        ListView list = new ListView(getActivity());
        list.setId(id);
        list.setEmptyView(empty);
        body.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return list;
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
