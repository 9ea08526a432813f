/*
 * Feeds a list with one plain TextView row per accepted driver, filled through the dhf_driver_row
 * format string.
 */
package com.melnodex.passenger.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.model.data.VIPDriverAccepted;

import java.util.ArrayList;
import java.util.List;

/**
 * The drivers who accepted the order: name, car and distance, one row each.
 */
public class DriverAdapter extends BaseAdapter {
    private final Context context;
    private List<VIPDriverAccepted> drivers = new ArrayList<VIPDriverAccepted>();

    public DriverAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied. It must not be null, because getCount calls size
     * on it.
     */
    public void setDrivers(List<VIPDriverAccepted> drivers) {
        this.drivers = drivers;
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public Object getItem(int position) {
        return drivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across a new list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused. Its padding is set again on every bind.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(16, 24, 16, 24);
        VIPDriverAccepted d = drivers.get(position);
        // The format arguments go in this order: name, car model, plate id, distance.
        row.setText(context.getString(R.string.dhf_driver_row, d.name, d.carModel, d.carPlateId, d.distance));
        return row;
    }
}
