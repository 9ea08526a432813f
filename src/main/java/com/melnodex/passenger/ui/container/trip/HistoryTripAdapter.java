/*
 * Adapts a list of past trips to a list view, one text row per trip, and forwards taps through its
 * ActionListener with the row's position. setTrips keeps the given list itself rather than a copy,
 * and the shown rows change only when notifyDataSetChanged follows.
 */
package com.melnodex.passenger.ui.container.trip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.data.Trip;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger's past trips, one row each; a tap on a row is reported to the action listener.
 */
public class HistoryTripAdapter extends BaseAdapter {

    public interface ActionListener {
        void onItemAction(int position);
    }

    private final Context context;
    /**
     * Starts empty so the adapter has no rows before setTrips is called.
     */
    private List<Trip> trips = new ArrayList<Trip>();
    private ActionListener actionListener;

    public HistoryTripAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(ActionListener l) {
        actionListener = l;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Trip t = trips.get(position);
        // A recycled TextView row is reused; otherwise a new one is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(16, 24, 16, 24);
        // Null time or addresses are shown as empty text rather than the word null.
        row.setText(context.getString(R.string.dhf_trip_row, t.orderTime == null ? "" : t.orderTime,
                t.startAddr == null ? "" : t.startAddr, t.endAddr == null ? "" : t.endAddr));
        // A fresh listener captures this call's position each time a row is bound, so a recycled
        // row reports its current position; nothing is reported while no action listener is set.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemAction(position);
                }
            }
        });
        return row;
    }
}
