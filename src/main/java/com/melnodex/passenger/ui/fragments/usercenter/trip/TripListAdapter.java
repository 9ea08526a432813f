/*
 * Adapter for the trip list: setTrips supplies the trips, and getView fills a recycled or newly
 * inflated item_order_trip row from each one. Clicks on the pay button go to the
 * BalanceDialogCallback set through setCallback. The callback is read when the click happens, so
 * one set after the rows were drawn still gets the clicks.
 */
package com.melnodex.passenger.ui.fragments.usercenter.trip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.data.parsers.TripListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the trip list: time, state, start and end. A trip that waits for payment (states 43,
 * 45, 47, 49) has a pay button, which asks the callback for the balance dialog.
 */
public class TripListAdapter extends BaseAdapter {
	private final Context context;
	private List<TripListParser.Trip> trips = new ArrayList<TripListParser.Trip>();
	private int listType;
	private BalanceDialogCallback callback;

	public TripListAdapter(Context context) {
		this.context = context;
	}

	/** The trips shown (none for null); listType is the kind of list they came in. */
	public void setTrips(List<TripListParser.Trip> trips, int listType) {
		// Null becomes an empty list, so getCount and getItem never meet null. The list given is
		// stored itself, not a copy. Nothing here calls notifyDataSetChanged, so the caller must
		// ask the list view to redraw.
		this.trips = trips != null ? trips : new ArrayList<TripListParser.Trip>();
		this.listType = listType;
	}

	public void setCallback(BalanceDialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return trips.size();
	}

	@Override
	public TripListParser.Trip getItem(int position) {
		return trips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return trips.get(position).orderId;
	}

	static boolean waitsForPayment(int status) {
		return status == 43 || status == 45 || status == 47 || status == 49;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_order_trip, parent, false);
		TripListParser.Trip trip = getItem(position);
		((TextView) v.findViewById(R.id.trip_time)).setText(trip.orderTime);
		((TextView) v.findViewById(R.id.trip_status)).setText(trip.orderStatus);
		((TextView) v.findViewById(R.id.trip_start)).setText(trip.startAddr);
		((TextView) v.findViewById(R.id.trip_end)).setText(trip.endAddr);
		View pay = v.findViewById(R.id.trip_pay);
		// Both branches set the visibility and the listener because rows are recycled. A row
		// reused from a trip that waits for payment would otherwise keep its button and its
		// listener.
		if (waitsForPayment(trip.status)) {
			pay.setVisibility(View.VISIBLE);
			pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (callback != null) {
						callback.showBalanceDialog();
					}
				}
			});
		} else {
			pay.setVisibility(View.GONE);
			pay.setOnClickListener(null);
		}
		return v;
	}
}
