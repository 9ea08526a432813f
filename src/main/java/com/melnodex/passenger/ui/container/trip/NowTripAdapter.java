/*
 * Builds a row for each current trip: a text line with time and addresses above a requirement
 * button and a call button, each of which passes that row's trip to the TripCallback. Rows are
 * built anew on every getView and convertView is not reused. setTrips keeps the given list itself,
 * and the list view shows it only after notifyDataSetChanged.
 */
package com.melnodex.passenger.ui.container.trip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.data.Trip;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's current trips: time, from and to, with buttons for the requirements and for
 * calling the driver.
 */
public class NowTripAdapter extends BaseAdapter {
    private final Context context;
    private List<Trip> trips = new ArrayList<Trip>();
    /**
     * May stay null; the buttons then do nothing.
     */
    private TripCallback callback;

    public NowTripAdapter(Context context) {
        this.context = context;
    }

    public void setCallback(TripCallback callback) {
        this.callback = callback;
    }

    public void setTrips(List<Trip> trips) {
        this.trips = trips;
    }

    @Override
    public int getCount() {
        return trips.size();
    }

    @Override
    public Object getItem(int position) {
        return trips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Trip t = trips.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Blocking descendant focus and making the buttons unfocusable keep the row itself
        // clickable, so an item click listener on the list still gets taps outside the buttons.
        row.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        TextView text = new TextView(context);
        text.setId(R.id.dhf_trip_row_text);
        // Null time or addresses are shown as empty text.
        text.setText(context.getString(R.string.dhf_trip_row, t.orderTime == null ? "" : t.orderTime,
                t.startAddr == null ? "" : t.startAddr, t.endAddr == null ? "" : t.endAddr));
        row.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        Button requirement = new Button(context);
        requirement.setText(R.string.dhf_title_requirement);
        requirement.setFocusable(false);
        // The listeners capture the trip itself rather than the position, so each button acts on
        // the trip bound when the row was built.
        requirement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRequirementClick(t);
                }
            }
        });
        Button call = new Button(context);
        call.setText(R.string.call);
        call.setFocusable(false);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCallDriver(t);
                }
            }
        });
        buttons.addView(requirement);
        buttons.addView(call);
        row.addView(buttons);
        return row;
    }
}
